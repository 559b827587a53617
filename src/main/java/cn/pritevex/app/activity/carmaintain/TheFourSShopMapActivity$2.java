package cn.pritevex.app.activity.carmaintain;

import android.view.View;

/**
 * Title button 1: starts navigation in the Baidu Maps app.
 */
class TheFourSShopMapActivity$2 implements View.OnClickListener {
	final TheFourSShopMapActivity activity;
	TheFourSShopMapActivity$2(TheFourSShopMapActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.buildReceiverFilter();
	}
}
