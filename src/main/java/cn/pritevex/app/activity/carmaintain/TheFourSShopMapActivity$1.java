package cn.pritevex.app.activity.carmaintain;

import android.view.View;

/**
 * Title button 0: closes the map screen.
 */
class TheFourSShopMapActivity$1 implements View.OnClickListener {
	final TheFourSShopMapActivity activity;
	TheFourSShopMapActivity$1(TheFourSShopMapActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		
	}
}
