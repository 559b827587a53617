/*
 * Error listener for the home-data-by-city request. Parse, timeout and auth failures are silently
 * dropped, and a business status of 410 makes the splash show a session-timeout hint.
 */
package cn.pritevex.app.activity;

import cn.pritevex.app.entity.response.BaseErrorListener;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

class CityHomeErrorListener extends BaseErrorListener {
	
	final SplashActivity activity;


	CityHomeErrorListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onParseError(ParseError arg0) {
	}

	@Override
	public void onTimeout(TimeoutError e) {
	}

	@Override
	public void onAuthFailuer(AuthFailureError e) {
	}

	@Override
	public void onBusinessException(int statusCode) {
		if(statusCode == 410) {
			activity.showHintDialog("会话超时，请重新登录");
		}
	}
	
}
