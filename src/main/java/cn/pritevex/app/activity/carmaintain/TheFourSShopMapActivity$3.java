package cn.pritevex.app.activity.carmaintain;

import android.content.DialogInterface;

import com.baidu.mapapi.utils.OpenClientUtil;

/**
 * Confirm in the install prompt: closes it and leads to the latest Baidu Maps app.
 */
class TheFourSShopMapActivity$3 implements android.content.DialogInterface.OnClickListener {
	final TheFourSShopMapActivity activity;
	TheFourSShopMapActivity$3(TheFourSShopMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();                
		OpenClientUtil.getLatestBaiduMapApp(activity);
	}
}
