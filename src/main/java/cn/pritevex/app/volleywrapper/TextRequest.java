package cn.pritevex.app.volleywrapper;

import com.android.volley.Response;

/**
 * Sends plain text; like VoidRequest, the reply body is ignored and only success or failure is
 * delivered.
 */
public class TextRequest extends VoidRequest {

	public TextRequest(int method, String url, String body, Response.Listener<Void> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		setBody(body);
		setContentType("text/plain; charset=utf-8");
	}
}
