/*
 * Adapter from a Volley JSON object reply to a typed entity: it builds an instance of the
 * request's response class, fills it with fromJSONObject, then passes it to onSuccess.
 */
package cn.pritevex.app.entity.response;

import cn.pritevex.app.entity.request.BaseRequestEntity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Turns a JSON object reply into the response class named by the request's CorrespondingResponse.
 */
public abstract class BaseJOSNListener implements Response.Listener<JSONObject> {
	private BaseRequestEntity request;

	public BaseJOSNListener(BaseRequestEntity request) {
		this.request = request;
	}

	@Override
	public void onResponse(JSONObject response) {
		BaseResponseEntity entity = null;
		try {
			entity = request.getResponseClass().newInstance();
			entity.fromJSONObject(response);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// If instantiation failed, entity is still null here and onSuccess receives null.
		onSuccess(entity);
	}

	public abstract void onSuccess(BaseResponseEntity response);
}
