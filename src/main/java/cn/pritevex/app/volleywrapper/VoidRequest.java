package cn.pritevex.app.volleywrapper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A request whose response body is ignored; only success or failure is delivered.
 */
public class VoidRequest extends Request<Void> {
    private Response.Listener<Void> listener;
    private String contentType;
    private String body;
    
    public VoidRequest(int method, String url, Response.Listener<Void> listener,
    		Response.ErrorListener errorListener) {
    	super(method, url, errorListener);
        this.listener = listener;
    }

    public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	@Override
	protected void deliverResponse(Void response) {
		deliverVoidResponse(response);
	}
    /**
     * Parses the raw network response; the body is discarded and only the cache headers are kept.
     * @param response Response from the network
     * @return A successful response with a null result
     */
    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Volley 1.0.19's listener takes only the response.
     */
    protected void deliverVoidResponse(Void response) {
        listener.onResponse(response);
    }
    
    public void setBody(String body) {
		this.body = body;
	}

	/**
     * @return 默认返回 utf-8 的 byte[]
     */
    @Override
    public byte[] getBody() {
    	byte[] ret = null;
    	try {
    		ret = body == null ? null : body.getBytes("utf-8");
    	} catch (UnsupportedEncodingException e) {
    		VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, "text/plain");
    	}
    	return ret;
    }
    
    /**
     * A null or empty content type falls back to JSON in UTF-8.
     */
    @Override
    public String getBodyContentType() {
    	String ret = contentType;
    	if (contentType == null || "".equals(contentType)) {
    		ret = String.format("application/json; charset=%s", "utf-8");
    	}
    	return ret;
    }
    
    /**
     * Returns the same bytes as getBody, so callers using getPostBody send the same body.
     */
    @Override
    public byte[] getPostBody() {
        return getBody();
    }
}
