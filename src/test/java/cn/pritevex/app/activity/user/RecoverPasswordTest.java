/*
 * Tests, under Robolectric, the three-step password reset reached from the sign-in screen's
 * forgot-password link. AccountSteps.step finds each step view by its tag. An unregistered mobile
 * is refused, and the code for a registered one is read straight from the backend with lastCode.
 * Confirming the success dialog leaves nobody signed in and returns to the sign-in screen, where
 * the new password then works.
 */
package cn.pritevex.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.application.CAApplication;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordTest {

	/**
	 * Kept from setUp so the test can read the verification code the backend issued for a mobile.
	 */
	private BackendServer backend;

	@Before
	public void setUp() {
		backend = TestBackend.start();
	}

	@Test
	public void aRegisteredMobileGetsANewPasswordThatSignsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_password).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		final RecoverPasswordActivity recover = Robolectric.buildActivity(RecoverPasswordActivity.class, intent)
				.setup().get();
		CarSteps.idle();

		View step1 = AccountSteps.step(recover, "Step1");
		EditText mobile = (EditText) step1.findViewById(R.id.mobile);
		mobile.setText("13911112222");
		step1.findViewById(R.id.get_verify_code).performClick();
		// 13911112222 is not registered with the backend, so asking for its code gets the
		// not-registered hint instead of a code.
		AccountSteps.awaitHint("该手机号尚未注册");

		mobile.setText("13800138000");
		step1.findViewById(R.id.get_verify_code).performClick();
		View step2 = AccountSteps.step(recover, "Step2");
		((EditText) step2.findViewById(R.id.code)).setText(backend.lastCode("13800138000"));
		step2.findViewById(R.id.submit_verify_code).performClick();

		View step3 = AccountSteps.step(recover, "Step3");
		((EditText) step3.findViewById(R.id.password)).setText("654321");
		((EditText) step3.findViewById(R.id.confirm_password)).setText("654321");
		step3.findViewById(R.id.signup).performClick();
		// The dialog appears only after the reset request returns, so the wait checks both that it
		// exists and that it is showing.
		TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("密码重置成功", shadowOf(done).getTitle().toString());

		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CarSteps.idle();
		// Confirming the dialog leaves no current user, so the reset does not sign anyone in, and
		// the next screen started is LoginActivity.
		assertNull(CAApplication.getInstance().getCurrentUser());
		Intent next = shadowOf(recover).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// Signing in with 654321 shows that the backend replaced the old password.
		AccountSteps.signIn("13800138000", "654321");
		assertEquals("13800138000", CAApplication.getInstance().getCurrentUser().getMobile());
	}
}
