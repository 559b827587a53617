package cn.pritevex.app.entity.response;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Sorts a failed request by Volley error type. Business errors arrive as HTTP status codes (for
 * example 406 wrong code, 410 session timeout); 401/403 arrive as AuthFailureError.
 */
public abstract class BaseErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		if (error instanceof TimeoutError) {
			onTimeout((TimeoutError) error);
		} else if (error instanceof AuthFailureError) {
			onAuthFailuer((AuthFailureError) error);
		} else if (error instanceof ParseError) {
			onParseError((ParseError) error);
		} else if (error instanceof NetworkError) {
			// NoConnectionError is a NetworkError too.
			onNetworkError((NetworkError) error);
		} else if (error.networkResponse != null) {
			// ServerError and any other error that carries the reply's status code.
			onBusinessException(error.networkResponse.statusCode);
		} else {
			onNetworkError(new NetworkError(error));
		}
	}

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void onNetworkError(NetworkError error) {
	}

	public abstract void onParseError(ParseError error);

	public abstract void onTimeout(TimeoutError error);

	public abstract void onAuthFailuer(AuthFailureError error);

	public abstract void onBusinessException(int statusCode);
}
