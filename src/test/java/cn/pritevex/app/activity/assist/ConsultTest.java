/*
 * Checks the expert chat screen. On start it fetches a chat token, which is stored both in the
 * "cn.pritevex.app" preferences and in the application. A question is sent through the chat
 * library and opens the chat screen, and signing out clears the token and the "linked" flag. The
 * second test runs signed out: no token arrives and sending is refused.
 */
package cn.pritevex.app.activity.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.application.CAApplication;

@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void theQuestionGoesToTheExpertChatWithTheFetchedToken() {
		AccountSteps.signInDemo();
		final Consult consult = Robolectric.buildActivity(Consult.class).setup().get();
		// The token is fetched after setup, so the preference is awaited before it is compared
		// with the application's copy.
		TestBackend.await(() -> consult.getSharedPreferences("cn.pritevex.app", 0).getString("token", null) != null);
		assertEquals(CAApplication.rongToken, consult.getSharedPreferences("cn.pritevex.app", 0).getString("token", null));

		consult.findViewById(R.id.button).performClick();
		// With the question field empty, the button only shows this hint and sends nothing.
		assertEquals("请先输入问题", AccountSteps.hint());

		((EditText) consult.findViewById(R.id.edit_text)).setText("多久换一次机油？");
		consult.findViewById(R.id.button).performClick();
		// The "linked" flag turns true once the question has gone out; only then are the sent
		// message and the started chat checked.
		TestBackend.await(() -> consult.getSharedPreferences("cn.pritevex.app", 0).getBoolean("linked", false));
		assertTrue(RongIM.getInstance().getSentMessages().contains("多久换一次机油？"));
		Intent chat = shadowOf(consult).getNextStartedActivity();
		assertEquals("KEFU1431308117192", chat.getStringExtra("targetId"));

		// signing out forgets the token and the link, so the next account fetches its own
		CAApplication.getInstance().logout();
		assertNull(CAApplication.rongToken);
		assertNull(consult.getSharedPreferences("cn.pritevex.app", 0).getString("token", null));
		assertFalse(consult.getSharedPreferences("cn.pritevex.app", 0).getBoolean("linked", false));
	}

	@Test
	public void withoutAChatTokenTheExpertsAreBusy() {
		// signed out, the backend gives no token
		Consult consult = Robolectric.buildActivity(Consult.class).setup().get();
		((EditText) consult.findViewById(R.id.edit_text)).setText("多久换一次机油？");
		consult.findViewById(R.id.button).performClick();
		// Without a token the same click gives the busy hint, and "linked" stays false.
		assertEquals("专家系统繁忙，请稍后再试", AccountSteps.hint());
		assertFalse(consult.getSharedPreferences("cn.pritevex.app", 0).getBoolean("linked", false));
	}
}
