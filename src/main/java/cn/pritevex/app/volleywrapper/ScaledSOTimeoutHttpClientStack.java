/*
 * Volley HTTP stack over Apache HttpClient that sizes the read timeout to the active network and
 * prepares each outgoing request. performRequest swaps an untouched default retry policy for one
 * whose timeout comes from evaluateSocketTimeoutMs, records the Volley request in a thread-local,
 * then lets the parent run. The parent calls onPrepareRequest, which ASCII-encodes the URI and
 * looks up the recorded request to decide on gzip headers. The thread-local is what lets the
 * two-argument onPrepareRequest see the Volley request, since the parent hook receives only the
 * HttpClient request.
 */
package cn.pritevex.app.volleywrapper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 处理各类网络超时时间，兼顾wifi和移动网络的网络状况
 * connect timeout  http 连接尚未建立 (连接超时)
 * Socket timeout http 连接建立了，但是服务器端响应的时间太长 (socket读超时)
 */
public class ScaledSOTimeoutHttpClientStack extends HttpClientStack {

	private ScaledSOTimeoutHttpClientStack(HttpClient client) {
		super(client);
	}

	public ScaledSOTimeoutHttpClientStack(HttpClient client, Context context) {
		this(client);
		// Held weakly; once the context is gone the timeout falls back to the no-network value.
		this.contextRef = new WeakReference<Context>(context);
	}
	
	private WeakReference<Context> contextRef;
	
	/**
	 * The request being performed on each dispatcher thread, for onPrepareRequest.
	 */
	private final ThreadLocal<Request<?>> currentRequest = new ThreadLocal<Request<?>>();
	
	/**
	 * Volley 1.0.19 sets the timeouts itself after onPrepareRequest: 5000 ms to connect, and the
	 * retry policy's timeout for reading, so the scaled read timeout goes in through the policy.
	 */
	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
		RetryPolicy policy = request.getRetryPolicy();
		// Only a plain DefaultRetryPolicy on its first attempt with the default timeout is
		// replaced, so a caller's own policy or timeout is kept, and retries keep the timeout
		// their backoff has already grown.
		if (policy != null && policy.getClass() == DefaultRetryPolicy.class
				&& policy.getCurrentRetryCount() == 0
				&& policy.getCurrentTimeout() == DefaultRetryPolicy.DEFAULT_TIMEOUT_MS) {
			request.setRetryPolicy(new DefaultRetryPolicy(evaluateSocketTimeoutMs(), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		}
		currentRequest.set(request);
		return super.performRequest(request, additionalHeaders);
	}
	
	/**
	 * Non-ASCII path segments (city names) are sent percent-encoded as UTF-8; a raw UTF-8 request
	 * line is refused by the server.
	 */
	@Override
	protected void onPrepareRequest(HttpUriRequest request) throws IOException {
		if (request instanceof HttpRequestBase) {
			((HttpRequestBase) request).setURI(URI.create(request.getURI().toASCIIString()));
		}
		onPrepareRequest(request, currentRequest.get());
	}
	
	/**
	 * Base values per network are wifi 2000 ms, the 3G and LTE class 3000, EDGE 4000, and GPRS,
	 * CDMA or unknown mobile 5000. No active network, no context or another network type also
	 * gives 5000. The result is doubled, so wifi gives 4000 ms and EDGE 8000.
	 */
	protected int evaluateConnectionTimeoutMs() {
		int timeout = 5000;
		if (contextRef != null && contextRef.get() != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
			if (ni != null) {
				switch (ni.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					timeout = 2000;
					break;
				case ConnectivityManager.TYPE_MOBILE:
					switch (ni.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_CDMA:
						timeout = 5000;
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						timeout = 4000;
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_LTE:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						timeout = 3000;
						break;
					default:
						timeout = 5000;
						break;
					}
					break;
				}
			}
		}
		timeout = timeout * 2;
		return timeout;
	}

	protected int evaluateSocketTimeoutMs() {
		int timeout = evaluateConnectionTimeoutMs();
		return timeout;
	}
	
	protected void onPrepareRequest(HttpUriRequest request, Request<?> originalRequest) throws IOException {
		boolean json = originalRequest instanceof JsonObjectRequest;
		// Only JsonObjectRequest instances get gzip headers, and only while gzip is enabled; each
		// header is cleared before being added so a single gzip value goes out.
		if (json && VolleyWrapper.isGzipSupported()) {
			if (!request.containsHeader("Accept-Encoding")) {
				request.addHeader("Accept-Encoding", "gzip");
			} else {
				request.removeHeaders("Accept-Encoding");
				request.addHeader("Accept-Encoding", "gzip");
			}
			if (!request.containsHeader("Content-Encoding")) {
				request.addHeader("Content-Encoding", "gzip");
			} else {
				request.removeHeaders("Content-Encoding");
				request.addHeader("Content-Encoding", "gzip");
			}
		}
	}
}
