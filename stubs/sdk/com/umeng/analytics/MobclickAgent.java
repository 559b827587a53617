// Stand-in for the Umeng analytics SDK's MobclickAgent: page and session reports are accepted and
// recorded nowhere; a(Context, key) reads the online configuration, whose values a test may set
// with setConfigParam (unset keys read null).
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static final Map<String, String> configParams = new HashMap<String, String>();

	/** Sets an online configuration value; null removes it. */
	public static synchronized void setConfigParam(String key, String value) {
		if (value == null) {
			configParams.remove(key);
		} else {
			configParams.put(key, value);
		}
	}

	/** The online configuration value of key, or null. */
	public static synchronized String a(Context context, String key) {
		return configParams.get(key);
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
