/*
 * A JsonObjectRequest that sends its JSONObject body gzip-compressed whenever
 * VolleyWrapper.isGzipSupported() is true, storing the compressed bytes on the first getBody call.
 * Its content type can be replaced through setContentType; otherwise it reports JSON in the
 * protocol charset.
 */
package cn.pritevex.app.volleywrapper;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * 使用这个类来处理请求JSONObject的请求，增加了GZIP压缩处理
 * 
 * 
 */
public class GzipJSONRequest extends JsonObjectRequest {

	public GzipJSONRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	private byte[] gzipBody = null;// 经过GZIP压缩后的body
	/**
	 * Null or empty means the JSON default from getBodyContentType is used.
	 */
	private String contentType;
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * 重新实现此方法，VolleyWrapper开启GZIP时对body进行GZIP压缩
	 */
	@Override
	public byte[] getBody() {
		byte[] jsonbody = null;
		if (this.gzipBody != null) {
			jsonbody = this.gzipBody;
		} else {
			// JsonObjectRequest encodes jsonRequest.toString() in PROTOCOL_CHARSET; a null
			// jsonRequest gives a null body, and nothing is compressed.
			jsonbody = super.getBody();
			if (VolleyWrapper.isGzipSupported()) {
				if (jsonbody != null) {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					GZIPOutputStream gos = null;
					try {
						gos = new GZIPOutputStream(os);
						gos.write(jsonbody);
						gos.finish();
						if (this.gzipBody == null)
							this.gzipBody = os.toByteArray();
						jsonbody = this.gzipBody;
					} catch (IOException e) {
						e.printStackTrace();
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
		// For example, setContentType("text/plain") yields "text/plain", while null or "" yields
		// "application/json; charset=" followed by PROTOCOL_CHARSET.
		return (contentType == null || "".equals(contentType))? 
				String.format("application/json; charset=%s",
					GzipJSONRequest.PROTOCOL_CHARSET) : this.contentType;
	}
}
