/*
 * Tests the sign-in screen under Robolectric. An empty form and a wrong password are both refused
 * with hints while the screen stays open, and the show-password toggle is checked on the way. The
 * right password then finishes the screen and adds a car that was kept while signed out. It also
 * saves the mobile and an MD5 hash of the password, which a later sign-in screen reads back.
 */
package cn.pritevex.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.view.View;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.MD5;
import cn.pritevex.app.common.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void wrongPasswordIsRefusedThenTheRightOneSignsInAndIsSavedHashed() {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText username = (EditText) login.findViewById(R.id.username);
		EditText password = (EditText) login.findViewById(R.id.password);

		login.findViewById(R.id.login).performClick();
		// With the username empty, the click stops at the login_username_empty hint.
		assertEquals(login.getString(R.string.login_username_empty), AccountSteps.hint());

		login.findViewById(R.id.relative_contain).performClick();
		// Tapping relative_contain shows the password as plain text through
		// HideReturnsTransformationMethod and makes forebtn2 visible.
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		assertEquals(View.VISIBLE, login.findViewById(R.id.forebtn2).getVisibility());

		username.setText("13800138000");
		password.setText("wrong1");
		login.findViewById(R.id.login).performClick();
		// The wrong password gets the request_login_failed hint once the backend answers, and the
		// screen does not finish.
		AccountSteps.awaitHint(login.getString(R.string.request_login_failed));
		assertFalse(login.isFinishing());

		// a car chosen while signed out is added to the account once signed in
		AccountSteps.keepCar("1001/15000/2015-06-01");
		password.setText("123456");
		login.findViewById(R.id.login).performClick();
		// The screen finishes on success; the kept car is added after that, so it is awaited
		// separately.
		TestBackend.await(() -> login.isFinishing());
		AccountSteps.awaitKeptCarAdded();
		assertEquals("13800138000", CAApplication.getInstance().getCurrentUser().getMobile());
		assertEquals("13800138000", Utils.getUserMobile());
		// the start's silent sign-in sends the saved password as it is
		assertEquals(MD5.md5("123456"), Utils.getUserPassword());
		// the next sign-in screen starts with the saved mobile
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A fresh sign-in screen fills its username field with the saved mobile.
		assertEquals("13800138000", CarSteps.text(again, R.id.username));
	}
}
