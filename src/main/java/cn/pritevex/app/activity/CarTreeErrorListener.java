/*
 * Handles failures of the car tree string request sent by SplashActivity.requestCarTree. Timeout,
 * parse and auth errors are only logged, and a business status of 410 shows a session-timeout hint
 * on the splash. No path here sends handler message 0, so the splash advances only when its
 * 3-second delayed message fires.
 */
package cn.pritevex.app.activity;

import android.util.Log;

import cn.pritevex.app.entity.response.BaseErrorListener;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

class CarTreeErrorListener extends BaseErrorListener {

	final SplashActivity activity;

	CarTreeErrorListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onParseError(ParseError arg0) {
		Log.e("TAG", "ParseError");
	}

	@Override
	public void onTimeout(TimeoutError arg0) {
		Log.e("TAG", "TimeoutError");
	}

	@Override
	public void onAuthFailuer(AuthFailureError arg0) {
		Log.e("TAG", "AuthFailureError");
	}

	@Override
	public void onBusinessException(int statusCode) {
		Log.e("TAG", "statusCode");
		if(statusCode == 410) {
			activity.showHintDialog("会话超时，请重新登录");
		}
	}
}
