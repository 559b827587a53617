/*
 * Negative button of the no-network dialog. It does nothing beyond the dialog's default dismissal,
 * and the splash's 3-second message still fires.
 */
package cn.pritevex.app.activity;

import android.content.DialogInterface;

class NoNetworkCancelListener implements DialogInterface.OnClickListener {
	
	final SplashActivity activity;


	NoNetworkCancelListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
