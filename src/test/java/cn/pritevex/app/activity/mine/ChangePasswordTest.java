/*
 * Robolectric test of changing the password from the user info screen. One test signs in the demo
 * user, opens ChangePasswordActivity through the intent UserInfoActivity starts, and submits three
 * times. A mismatched confirmation is refused on the spot, a wrong old password is refused by the
 * backend, and a correct one closes the screen and stores the new password, which can then be used
 * to sign in.
 */
package cn.pritevex.app.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.user.UserInfoActivity;
import cn.pritevex.app.common.MD5;
import cn.pritevex.app.common.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void aWrongOldPasswordIsRefusedThenTheNewOneIsSetAndSaved() {
		// The old password 123456 used below is the demo account's.
		AccountSteps.signInDemo();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.changepassword).performClick();
		// Taking the started intent opens the change screen the way the info screen would.
		Intent intent = shadowOf(info).getNextStartedActivity();
		final ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent)
				.setup().get();
		EditText oldpass = (EditText) change.findViewById(R.id.oldpass);
		EditText newpass = (EditText) change.findViewById(R.id.newpass);
		EditText confirmpass = (EditText) change.findViewById(R.id.confirmpass);

		oldpass.setText("123456");
		newpass.setText("abcdef");
		confirmpass.setText("abcdeg");
		change.findViewById(R.id.change_pass).performClick();
		// The mismatch is reported at once, so hint() can read it without waiting.
		assertEquals("两次输入不一致", AccountSteps.hint());

		oldpass.setText("000000");
		confirmpass.setText("abcdef");
		change.findViewById(R.id.change_pass).performClick();
		// The wrong old password is only found by the backend, so the hint arrives later and
		// awaitHint is used.
		AccountSteps.awaitHint("原密码错误");

		oldpass.setText("123456");
		change.findViewById(R.id.change_pass).performClick();
		TestBackend.await(() -> change.isFinishing());
		// The saved password is the MD5 of the new one, not the plain text.
		assertEquals(MD5.md5("abcdef"), Utils.getUserPassword());
		// Signing in again with the new password shows the backend accepted the change.
		AccountSteps.signIn("13800138000", "abcdef");
	}
}
