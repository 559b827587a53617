/*
 * Shows a title and content passed as the "title" and "content" intent extras, and closes when the
 * known button is pressed.
 */
package cn.pritevex.app.activity.carmaintain;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import cn.pritevex.app.R;

public class CarMaintainMainProductTips2Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_maintain_product_tips_2);
		TextView title =(TextView) findViewById(R.id.title);
		TextView content=(TextView) findViewById(R.id.content);
		// A missing extra yields null, which TextView shows as empty text.
		title.setText(getIntent().getStringExtra("title"));
		content.setText(getIntent().getStringExtra("content"));
		findViewById(R.id.known).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
