/*
 * Adapter from a Volley JSON array reply: each element becomes a new instance of clazz filled by
 * fromJSONObject, and all are collected in order into one JSONArrayResponseEntity for onSuccess.
 */
package cn.pritevex.app.entity.response;

import com.android.volley.Response;

import org.json.JSONArray;

/**
 * Turns a JSON array reply into a JSONArrayResponseEntity holding one T per element.
 */
public abstract class BaseJSONArrayListener<T extends BaseResponseEntity> implements Response.Listener<JSONArray> {
	private Class<T> clazz;

	public BaseJSONArrayListener(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public void onResponse(JSONArray response) {
		JSONArrayResponseEntity<T> entity = new JSONArrayResponseEntity<T>();
		try {
			for (int i = 0; i < response.length(); i++) {
				T item = clazz.newInstance();
				item.fromJSONObject(response.optJSONObject(i));
				entity.getList().add(item);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// An instantiation failure ends the loop, so onSuccess gets only the items parsed before
		// it; an empty array gives an empty list.
		onSuccess(entity);
	}

	public abstract void onSuccess(JSONArrayResponseEntity<T> response);
}
