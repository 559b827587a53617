/*
 * Performs the splash's one navigation on message 0, which comes either from the 3-second timeout
 * or from the car tree arriving. When the tree is loaded, startMode picks the main screen (0), the
 * guide (1) or the guide with city selection (2). A city change in mode 0 forwards either the
 * notinservice flag or the ads, the tree JSON and both cities. Without the tree, the first-start
 * flag picks the guide or the main screen, and both are told to fetch their own data.
 */
package cn.pritevex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.pritevex.app.activity.guide.GuidePagesActivity;
import cn.pritevex.app.activity.main.MainActivity;
import cn.pritevex.app.common.utils.Utils;

class SplashHandler extends Handler {
	
	final SplashActivity activity;


	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("incomplete-switch")
	@Override public void handleMessage(Message msg) {
		// A splash that already left (the timeout went first, the car tree came later) opens
		// nothing more.
		if (msg.what == 0 && !activity.isFinishing()) {
			if (SplashActivity.carTreeLoaded) {
				Intent intent = null;

				// An unset mode of -1 matches no case, so no screen opens and the splash is not
				// finished on this message.
				switch (SplashActivity.startMode) {
				case 0:
					intent = new Intent(activity, MainActivity.class);
					if (SplashActivity.cityChanged) {
						intent.putExtra("citychange", SplashActivity.cityChanged);

						if (activity.notInService) {
							intent.putExtra("notinservice", true);
						} else {
							Bundle bundle = new Bundle();
							// The ad list must be Serializable, elements included, to go into the
							// bundle.
							bundle.putSerializable("ad", activity.adItems);
							bundle.putString("cartree", activity.carTreeJson);
							bundle.putString("locationcity", activity.locationCity);
							bundle.putString("servicecity", activity.serviceCity);
							intent.putExtra("bundle", bundle);
						}
					}
					activity.startActivity(intent);
					activity.finish();
					break;
				case 1:
					intent = new Intent(activity, GuidePagesActivity.class);
					activity.startActivity(intent);
					activity.finish();
					break;
				case 2:
					intent = new Intent(activity, GuidePagesActivity.class);
					intent.putExtra("needselectcity", true);
					activity.startActivity(intent);
					activity.finish();
					break;
				}
			} else {
				// Example: a first start with no network reaches 3 s with carTreeLoaded false and
				// opens GuidePagesActivity with needgetdata true.
				Intent intent;
				if (Utils.isFirstStart()) {
					intent = new Intent(activity, GuidePagesActivity.class);
				} else {
					intent = new Intent(activity, MainActivity.class);
				}
				intent.putExtra("needgetdata", true);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
