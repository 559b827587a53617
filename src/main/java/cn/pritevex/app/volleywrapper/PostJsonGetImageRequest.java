/*
 * Volley image request that turns an optional JSON body into a POST. The constructor stores the
 * object as a string, getMethod picks POST when that string exists and GET otherwise, and getBody
 * sends it as UTF-8 bytes with a JSON content type.
 */
package cn.pritevex.app.volleywrapper;

import android.graphics.Bitmap;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class PostJsonGetImageRequest extends ImageRequest {
	/**
	 * Null when no body was given; getMethod and getBody both key off this.
	 */
	protected String jsonBody;
	
	private PostJsonGetImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
            Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
		super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
	}
	
	public PostJsonGetImageRequest(String url, JSONObject jsonBody, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
            Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
		this(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
		if (jsonBody != null) { // 有json参数时为post方法 传下json参数
			this.jsonBody = jsonBody.toString();
		}
    }
	
	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		Response<Bitmap> ret = super.parseNetworkResponse(response);
	    return ret;
	}
	
	@Override
	public byte[] getBody() {
		byte[] ret = null;
		try {
			// A null body gives a null array, matching the GET case that getMethod chooses.
			ret = jsonBody == null ? null : jsonBody.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return ret;
	}
	
	// 返回 content type
	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}
	
	@Override
	public Cache.Entry getCacheEntry() {
		Cache.Entry entry = super.getCacheEntry();
		return entry;
	}
	
	@Override
	public int getMethod() {
		// Example: built with null JSON, as the image loader does, the request goes out as GET.
		int method = Method.GET;
		if (jsonBody != null) {
			method = Method.POST;
		}
		return method;
	}
}
