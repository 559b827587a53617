/*
 * Positive button of the no-network dialog, which opens the system wireless settings screen. The
 * splash's pending 3-second message is not cancelled by leaving for settings.
 */
package cn.pritevex.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsListener implements DialogInterface.OnClickListener {
	
	final SplashActivity activity;


	OpenSettingsListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(intent);
	}

}
