/*
 * A JsonArrayRequest that sends its JSON string body gzip-compressed whenever
 * VolleyWrapper.isGzipSupported() is true, keeping the compressed bytes for later calls. Parsing
 * the response into a JSONArray is left to the superclass.
 */
package cn.pritevex.app.volleywrapper;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;

/**
 * 用于请求返回一个JSONArray对象的请求，并且增加了GZIP的过程，如果服务返回对象是JSONArray对象，
 * 请使用这个JsonArrayRequest
 * 
 */
public class GzipJSONArrayRequest extends JsonArrayRequest {

	public GzipJSONArrayRequest(int method, String url, String jsonRequest,
			Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	private byte[] gzipBody = null;// 经过GZIP压缩后的body

	/**
	 * 重新实现此方法，VolleyWrapper开启GZIP时对body进行GZIP压缩
	 */
	@Override
	public byte[] getBody() {
		byte[] jsonbody = null;
		if (this.gzipBody != null) {
			jsonbody = this.gzipBody;
		} else {
			// The superclass returns the request string's bytes in PROTOCOL_CHARSET, or null when
			// jsonRequest was null; a null body skips compression.
			jsonbody = super.getBody();
			if (VolleyWrapper.isGzipSupported()) {
				if (jsonbody != null) {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					GZIPOutputStream gos = null;
					try {
						gos = new GZIPOutputStream(os);
						gos.write(jsonbody);
						// finish flushes the gzip trailer so the stored bytes form a complete
						// stream.
						gos.finish();
						if (this.gzipBody == null)
							this.gzipBody = os.toByteArray();
						jsonbody = this.gzipBody;
					} catch (IOException e) {
						e.printStackTrace();
						// On an IOException the body becomes null instead of falling back to the
						// uncompressed bytes.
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
		}
		return jsonbody;
	}

	@Override
	public String getBodyContentType() {
		// The charset is the one the superclass uses to encode the body, so the header and the
		// bytes agree.
		return String.format("application/json; charset=%s",
				GzipJSONArrayRequest.PROTOCOL_CHARSET);
	}

}
