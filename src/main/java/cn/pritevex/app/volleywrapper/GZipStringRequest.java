/*
 * A Volley StringRequest built from a BaseRequestEntity, which supplies the method, the full URL
 * and, for POST or PUT, the body string. getBody encodes that body as UTF-8 and gzip-compresses it
 * when VolleyWrapper.isGzipSupported() is true. The compressed bytes are stored on the first call
 * and returned unchanged by later calls.
 */
package cn.pritevex.app.volleywrapper;

import cn.pritevex.app.entity.request.BaseRequestEntity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class GZipStringRequest extends StringRequest{
	
	private String body = null;//不使用GZIP压缩的body体
	/**
	 * Filled only on the gzip path; when gzip is off, each getBody call encodes the string again.
	 */
	private byte[] cachedBody = null;//经过GZIP压缩后的body
	
	/**
	 * Private, so callers must go through the entity constructor.
	 */
	private GZipStringRequest(int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		
	}
	
	public GZipStringRequest(BaseRequestEntity request, 
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(request.getMethod(), request.getFullUrl(), listener, errorListener);
		// For GET, DELETE and other methods, body stays null and getBody returns null.
		if (request.getMethod() == Method.POST || request.getMethod() == Method.PUT) {
			this.body = request.getBody();
		}
	}


	/**
	 * 重新实现此方法，VolleyWrapper开启GZIP时对body进行GZIP压缩
	 */
	@Override
	public byte[] getBody() {
		byte[] jsonbody = null;
		// Once compressed bytes are stored, a later change in gzip support no longer affects this
		// request.
		if (this.cachedBody != null) {
			jsonbody = this.cachedBody;
		} else if (this.body != null) {
			try {
				jsonbody = this.body.getBytes("utf-8");
				if (VolleyWrapper.isGzipSupported()) {
					if (jsonbody != null) {
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						GZIPOutputStream gos = null;
						try {
							gos = new GZIPOutputStream(os);
							gos.write(jsonbody);
							// finish writes the gzip trailer into os; without it toByteArray would
							// return an incomplete stream.
							gos.finish();
							if (this.cachedBody == null) this.cachedBody = os.toByteArray();
							jsonbody = this.cachedBody;
						} catch (IOException e) {
							e.printStackTrace();
							// A compression failure yields a null body rather than an exception.
							jsonbody = null;
						} finally {
							if (gos != null) {
								try {
									gos.close();
								} catch (IOException e) {
								}
							}
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				jsonbody = null;
			}
		}
		return jsonbody;
	}

	@Override
	public String getBodyContentType() {
		// The type stays JSON with utf-8 even when the bytes are gzip-compressed.
		return String.format("application/json; charset=%s", "utf-8");
	}
}
