/*
 * Broadcast receiver whose onReceive does nothing, so any delivered intent is dropped.
 */
package cn.pritevex.app.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
