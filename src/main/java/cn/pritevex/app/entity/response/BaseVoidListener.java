package cn.pritevex.app.entity.response;

import com.android.volley.Response;

/**
 * Reports success of a request whose reply body is ignored.
 */
public abstract class BaseVoidListener implements Response.Listener<Void> {

	@Override
	public void onResponse(Void response) {
		onSuccess(response);
	}

	public abstract void onSuccess(Void response);
}
