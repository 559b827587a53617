/*
 * Drives the in-app web page screen through the event URLs that its WebViewClient intercepts, with
 * the test backend started before each test. The test loads a page and sends title, sign-in, pay
 * and close events to shouldOverrideUrlLoading. It then checks the title bar, the screens that get
 * started and the javascript call that hands the session to the page. unpaidOrderId asks the
 * backend directly, using the app's session cookies, so it only works after a user has signed in.
 */
package cn.pritevex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.user.LoginActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

	private static final String PAGE = "http://localhost:18080/customer/app/page/care-offer";

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** The id of the signed-in user's first unpaid order, as the backend lists them. */
	private static long unpaidOrderId() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:18080/customer/app/v1/order/get").openConnection();
		// Each stored cookie is cut at its first semicolon to keep only the name=value pair, and
		// the two pairs are joined with "; " as a Cookie request header expects.
		c.setRequestProperty("Cookie", Utils.getSessionCookie().split(";")[0] + "; " + Utils.getUIDCookie().split(";")[0]);
		// The \A delimiter makes Scanner return the whole response body as one token, which is
		// then parsed as a JSON array of orders.
		JSONArray orders = new JSONArray(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).getInt("state") == 0) {
				return orders.getJSONObject(i).getLong("id");
			}
		}
		// Reached when the list is empty or every order has a non-zero state.
		throw new AssertionError("no unpaid order");
	}

	@Test
	public void pageEventsSwitchTheTitleSignInAndOpenThePayment() throws Exception {
		CarSteps.launch();
		final WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("URL", PAGE))
				.setup().get();
		final WebView view = (WebView) web.findViewById(R.id.web);
		// The screen loads the given page with query parameters appended; only the part up to the
		// value after _v= is fixed by the assertion.
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(PAGE + "?_p=1&_v="));
		WebViewClient client = shadowOf(view).getWebViewClient();

		client.shouldOverrideUrlLoading(view, "event://hideapptitle");
		assertEquals(View.GONE, web.findViewById(R.id.title).getVisibility());
		client.shouldOverrideUrlLoading(view, "event://showapptitle");
		assertEquals(View.VISIBLE, web.findViewById(R.id.title).getVisibility());

		// signed out, the page's sign-in asks for the login screen; signed in, the page gets the session
		client.shouldOverrideUrlLoading(view, "event://login/page/onLogin");
		assertEquals(LoginActivity.class.getName(), CarSteps.started(web));
		AccountSteps.signInDemo();
		// Signing in answers the pending sign-in: the onLogin callback arrives as a javascript:
		// URL loaded into the same view, and that URL carries the session.
		TestBackend.await(() -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:onLogin("));
		assertTrue(shadowOf(view).getLastLoadedUrl().contains("SESSIONID"));

		long orderId = unpaidOrderId();
		client.shouldOverrideUrlLoading(view, "event://pay/" + orderId);
		// The pay event finishes this screen, so the finish is awaited before the started pay
		// screen is read.
		TestBackend.await(() -> web.isFinishing());
		Intent pay = shadowOf(web).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getBundleExtra("ORDERINFO") != null);

		// A fresh screen is built because the first one is already finishing after the pay event.
		WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("URL", PAGE))
				.setup().get();
		WebView otherView = (WebView) other.findViewById(R.id.web);
		shadowOf(otherView).getWebViewClient().shouldOverrideUrlLoading(otherView, "event://close");
		assertTrue(other.isFinishing());
	}
}
