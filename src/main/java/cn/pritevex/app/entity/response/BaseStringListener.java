package cn.pritevex.app.entity.response;

import com.android.volley.Response;

/**
 * Hands the reply text on as it came.
 */
public abstract class BaseStringListener implements Response.Listener<String> {

	@Override
	public void onResponse(String response) {
		onSuccess(response);
	}

	public abstract void onSuccess(String response);
}
