/*
 * Shows the fixed tips layout of the maintenance plan in a window with no title bar; the confirm
 * button closes it.
 */
package cn.pritevex.app.activity.carmaintain;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import cn.pritevex.app.R;

/**
 * The static tips of the maintenance plan screen; confirm or back closes them.
 */
public class CarMaintainMainProductTipsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_maintain_product_tips);
		findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
