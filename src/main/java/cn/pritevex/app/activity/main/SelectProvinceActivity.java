/*
 * Lists the plate prefixes in a grid and returns the tapped one to the caller. The grid position
 * indexes straight into the same array the adapter shows, so both must use that one array.
 */
package cn.pritevex.app.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import cn.pritevex.app.R;

/**
 * Picks the province prefix of a plate number. The short prefix from R.array.provinces comes
 * back under "PROVINCE"; cancel returns RESULT_CANCELED.
 */
public class SelectProvinceActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_province);
		// Final so the click listener can read it; grid positions map one to one onto its entries.
		final String[] provinces = getResources().getStringArray(R.array.provinces);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new ArrayAdapter<String>(this, R.layout.province_item, provinces));
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result is set before finish so the caller's onActivityResult receives it.
				setResult(RESULT_OK, new Intent().putExtra("PROVINCE", provinces[position]));
				finish();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set explicitly, though an activity that sets no result also returns
				// RESULT_CANCELED.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
