/*
 * Static entry point that builds Volley requests from request entities and puts them on one shared
 * queue. setRequestQueue must run first; every add method reads the queue and throws a
 * RuntimeException while it is null. Each add method turns the entity's method, URL, body and
 * cache flag into one request type, adds it and returns what the queue returned, with replies
 * going to the given listeners. loadJsonImage wires PostJsonGetImageLoader to the same queue, and
 * isGzipSupported feeds the gzip decision in ScaledSOTimeoutHttpClientStack.
 */
package cn.pritevex.app.volleywrapper;

import android.widget.ImageView;

import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.TextRequestEntity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyWrapper {
	
	/**
	 * Shared by all add methods; null until setRequestQueue is called.
	 */
	private static RequestQueue requestQueue;
	
	public final static void setRequestQueue(RequestQueue requestQueue) {
		VolleyWrapper.requestQueue = requestQueue;
	}
	
	public final static RequestQueue getRequestQueue() {
		return requestQueue;
	}
	
	/**
	 * A null entity fails with NullPointerException once the queue check has passed.
	 */
	private static Request<?> addGzipJsonRequest(RequestQueue queue, BaseRequestEntity requestEntity, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		if (queue == null) {
			throw new RuntimeException("Request httpQueue NOT initialized!");
		}
		
		JSONObject jsonObject = null;
		if (requestEntity.getMethod() == Request.Method.POST) { // 如果是post类型 才传下json参数
			jsonObject = requestEntity.toJSONObject();
		}
		GzipJSONRequest request = new GzipJSONRequest(requestEntity.getMethod(), requestEntity.getFullUrl(), jsonObject, listener, errorListener);
		request.setContentType(requestEntity.getContentType());
		if (requestEntity.isShouldCache()) {
			request.setShouldCache(true);
		} else {
			request.setShouldCache(false);
		}
		
		Request<?> ret = queue.add(request);
		return ret;
	}

	public static Request<?> addJsonRequest(BaseRequestEntity requestEntity, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		RequestQueue queue = getRequestQueue();
		return addGzipJsonRequest(queue, requestEntity, listener, errorListener);
	}

	public static Request<?> addVoidRequest(BaseRequestEntity requestEntity, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
		RequestQueue queue = getRequestQueue();
		if (queue == null) {
			throw new RuntimeException("Request httpQueue NOT initialized!");
		}
		
		VoidRequest request = new VoidRequest(requestEntity.getMethod(), requestEntity.getFullUrl(), listener, errorListener);
		request.setContentType(requestEntity.getContentType());
		// Unlike the JSON and text paths, the body is set for any method whenever the entity has
		// one, GET included.
		if (requestEntity.getBody() != null) {
			request.setBody(requestEntity.getBody());
		}
		if (requestEntity.isShouldCache()) {
			request.setShouldCache(true);
		} else {
			request.setShouldCache(false);
		}
		
		Request<?> ret = queue.add(request);
		return ret;
	}
	
	public static Request<?> addTextRequest(TextRequestEntity requestEntity, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
		RequestQueue queue = getRequestQueue();
		if (queue == null) {
			throw new RuntimeException("Request httpQueue NOT initialized!");
		}
		
		String body = null;
		if (requestEntity.getMethod() == Request.Method.POST) { // 如果是post类型 才传下body 参数
			body = requestEntity.getBody();
		}
		TextRequest request = new TextRequest(requestEntity.getMethod(), requestEntity.getFullUrl(), body, listener, errorListener);
		// Caching starts off and is turned on only when the entity asks, which matches the if/else
		// used in the other add methods.
		request.setShouldCache(false);
		if (requestEntity.isShouldCache()) {
			request.setShouldCache(true);
		}
		
		Request<?> ret = queue.add(request);
		return ret;
	}
	
	public static Request<?> addGzipStringRequest(BaseRequestEntity requestEntity, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		RequestQueue queue = getRequestQueue();
		if (queue == null) {
			throw new RuntimeException("Request httpQueue NOT initialized!");
		}
		
		// The entity is passed in whole; only the cache flag is applied here.
		GZipStringRequest request = new GZipStringRequest(requestEntity, listener, errorListener);
		if (requestEntity.isShouldCache()) {
			request.setShouldCache(true);
		} else {
			request.setShouldCache(false);
		}
		
		Request<?> ret = queue.add(request);
		return ret;
	}
	
	public static Request<?> addGzipJsonArrayRequest(BaseRequestEntity requestEntity, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		RequestQueue queue = getRequestQueue();
		if (queue == null) {
			throw new RuntimeException("Request httpQueue NOT initialized!");
		}
		
		String postbody = null;
		if (requestEntity.getMethod() == Request.Method.POST) { // 如果是post类型 才传下json参数
			// Here the POST body is the entity's raw body string, not toJSONObject as in the JSON
			// path.
			postbody = requestEntity.getBody();
		}
		GzipJSONArrayRequest request = new GzipJSONArrayRequest(requestEntity.getMethod(), requestEntity.getFullUrl(), postbody, listener, errorListener);
		if (requestEntity.isShouldCache()) {
			request.setShouldCache(true);
		} else {
			request.setShouldCache(false);
		}
		
		Request<?> ret = queue.add(request);
		return ret;
	}
	
	public static ImageLoader.ImageContainer loadJsonImage(String requestUrl, JSONObject jsonBody,
			ImageView imageView, int defaultImageResId, int errorImageResId, int maxWidth,
			int maxHeight) {
		// A new loader is built on each call, so two calls for the same image are not merged into
		// one fetch; reuse between calls rests on the cache from L2ImageCache.getInstance.
		PostJsonGetImageLoader imageLoader = new PostJsonGetImageLoader(getRequestQueue(), L2ImageCache
				.getInstance(imageView.getContext()));
		ImageLoader.ImageListener listener = PostJsonGetImageLoader.createFadeinImageListener(imageView,
				defaultImageResId, errorImageResId);
		return imageLoader.loadJsonImage(requestUrl, jsonBody, listener, maxWidth, maxHeight);
	}
	
	/**
	 * @return boolean true if supported
	 */
	public final static boolean isGzipSupported() {
		return PropertyHelper.isSupportGzip();
	}
}
