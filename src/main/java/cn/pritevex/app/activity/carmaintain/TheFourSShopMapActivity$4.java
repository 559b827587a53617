package cn.pritevex.app.activity.carmaintain;

import android.content.DialogInterface;

/**
 * Cancel in the install prompt: only closes it, so the map screen stays open.
 */
class TheFourSShopMapActivity$4 implements android.content.DialogInterface.OnClickListener {
	final TheFourSShopMapActivity activity;
	TheFourSShopMapActivity$4(TheFourSShopMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
}
