/*
 * Handles OK on the force-update dialog. A null file from the update agent keeps the dialog open
 * with a busy-network hint. Any returned file finishes the dialog, which in turn runs forceUpdate
 * from its onDestroy.
 */
package cn.pritevex.app.activity;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;

import java.io.File;

class ForceUpdateOkListener implements View.OnClickListener {
	
	final ForceUpdateDialogActivity activity;

	ForceUpdateOkListener(ForceUpdateDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		File file = UmengUpdateAgent.b(activity, activity.updateResponse);
		if(file == null) {
			activity.showHintDialog("网络繁忙，请稍做等待");
			return;
		}else {
			activity.finish();
		}
	}
}
