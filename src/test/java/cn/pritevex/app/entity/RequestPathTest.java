/*
 * Sends requests through VolleyWrapper.addJsonRequest and records, as a short label in events,
 * which listener method each reply reaches. send waits until a new event arrives, so the requests
 * in the test run one after another and the list keeps their order. A cars request made before
 * sign-in reaches the auth handler, and the sign-in succeeds. After the backend expires its
 * sessions, the same cars request reports business status 410.
 */
package cn.pritevex.app.entity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

import cn.pritevex.app.TestBackend;
import cn.pritevex.app.common.MD5;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.userservice.GetMyCarsRequest;
import cn.pritevex.app.entity.request.userservice.SigninRequest;
import cn.pritevex.app.entity.response.BaseErrorListener;
import cn.pritevex.app.entity.response.BaseJOSNListener;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.volleywrapper.VolleyWrapper;
import server.BackendServer;

/** Requests travel through VolleyWrapper to the backend replacement and come back parsed or as errors. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

	/**
	 * Shared by every listener and the test; each callback shown adds one entry, so the list reads
	 * as a trace of the replies in order.
	 */
	private final List<String> events = new ArrayList<String>();

	/**
	 * Records four of the error callbacks under short labels; a business error keeps its numeric
	 * code, for example 'status 410'.
	 */
	private class Recorder extends BaseErrorListener {
		@Override public void onParseError(ParseError error) { events.add("parse"); }
		@Override public void onTimeout(TimeoutError error) { events.add("timeout"); }
		@Override public void onAuthFailuer(AuthFailureError error) { events.add("auth"); }
		@Override public void onBusinessException(int code) { events.add("status " + code); }
	}

	private void send(BaseRequestEntity request) {
		VolleyWrapper.addJsonRequest(request, new BaseJOSNListener(request) {
			@Override public void onSuccess(BaseResponseEntity data) {
				events.add("ok");
			}
		}, new Recorder());
		// The size is read after queuing, and the wait ends once at least one more event exists,
		// which the test takes as this request's reply.
		final int before = events.size();
		TestBackend.await(() -> events.size() > before);
	}

	@Test
	public void authAndExpiredSessionReachTheirHandlers() {
		TestBackend.start();
		send(new GetMyCarsRequest());
		SigninRequest signin = new SigninRequest();
		signin.setMobile("13800138000");
		// The password is sent as its MD5 hash, the same form the app saves for it.
		signin.setPassword(MD5.md5("123456"));
		send(signin);
		BackendServer.get().expireSessions();
		send(new GetMyCarsRequest());
		// The three entries match the three sends in order: signed out, signing in, and after the
		// sessions expired.
		assertEquals("[auth, ok, status 410]", events.toString());
	}
}
