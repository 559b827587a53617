/*
 * Tests the three-step sign-up under Robolectric, finding each step view by tag through
 * AccountSteps.step and reading codes from the backend with lastCode. The first test meets every
 * refusal on the way: the agreement unticked, a mobile already registered, a wrong code and a
 * short password. It then signs up, returns RESULT_OK to the sign-in screen and saves the MD5 hash
 * of the password. The second test goes back from step 2 to change the number and checks that the
 * code is sent for, and checked against, the new number.
 */
package cn.pritevex.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.MD5;
import cn.pritevex.app.common.utils.Utils;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

	private BackendServer backend;

	@Before
	public void setUp() {
		backend = TestBackend.start();
	}

	@Test
	public void threeStepsWithAWrongCodeOnTheWaySignUpAndSignIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.signup).performClick();
		// The login screen starts sign-up for a result, so the intent comes from the for-result
		// queue.
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		final SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
		CarSteps.idle();

		View step1 = AccountSteps.step(signup, "Step1");
		EditText mobile = (EditText) step1.findViewById(R.id.mobile);
		mobile.setText("13800138000");
		// the agreement must be ticked
		step1.findViewById(R.id.check).performClick();
		step1.findViewById(R.id.get_verify_code).performClick();
		assertEquals("您必须同意示例用户协议才能进行下一步操作", AccountSteps.hint());
		step1.findViewById(R.id.check).performClick();
		step1.findViewById(R.id.get_verify_code).performClick();
		// 13800138000 is already registered, so its code request gets the signup_mobile_exist
		// hint.
		AccountSteps.awaitHint(signup.getString(R.string.signup_mobile_exist));

		mobile.setText("13911112222");
		step1.findViewById(R.id.get_verify_code).performClick();
		View step2 = AccountSteps.step(signup, "Step2");
		EditText code = (EditText) step2.findViewById(R.id.code);
		String sent = backend.lastCode("13911112222");
		// Picks a code that cannot match the one sent: 000000, unless 000000 was sent, and then
		// 111111.
		code.setText(sent.equals("000000") ? "111111" : "000000");
		step2.findViewById(R.id.submit_verify_code).performClick();
		AccountSteps.awaitHint("验证码错误");

		code.setText(sent);
		step2.findViewById(R.id.submit_verify_code).performClick();
		View step3 = AccountSteps.step(signup, "Step3");
		((EditText) step3.findViewById(R.id.password)).setText("abc");
		step3.findViewById(R.id.signup).performClick();
		// 'abc' has three characters, below the 6 to 30 rule, so it is refused; 'abc123' has six
		// and passes.
		AccountSteps.awaitHint("密码长度必须不小于6且不大于30");

		((EditText) step3.findViewById(R.id.password)).setText("abc123");
		step3.findViewById(R.id.signup).performClick();
		TestBackend.await(() -> signup.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
		assertEquals("13911112222", CAApplication.getInstance().getCurrentUser().getMobile());
		// no name yet (null), so the mine tab offers 个人信息
		assertEquals("null", String.valueOf(CAApplication.getInstance().getCurrentUser().getName()));
		assertEquals(MD5.md5("abc123"), Utils.getUserPassword());
	}

	@Test
	public void goingBackForAnotherNumberSendsAndChecksTheCodeOfThatNumber() {
		final SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
		CarSteps.idle();
		View step1 = AccountSteps.step(signup, "Step1");
		((EditText) step1.findViewById(R.id.mobile)).setText("13911112222");
		step1.findViewById(R.id.get_verify_code).performClick();
		AccountSteps.step(signup, "Step2");

		signup.onBackPressed();
		// Back on step 2 returns the flow to step 1; the looper is idled for one second of
		// simulated time so delayed work from the back press runs before the mobile is edited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((EditText) step1.findViewById(R.id.mobile)).setText("13933334444");
		step1.findViewById(R.id.get_verify_code).performClick();
		// Waiting for the backend to hold a code for the new number makes sure the request went
		// out before step 2 is read.
		TestBackend.await(() -> backend.lastCode("13933334444") != null);
		View step2 = AccountSteps.step(signup, "Step2");
		String shown = CarSteps.text(step2, R.id.mobile);
		// Step 2 shows the number masked, keeping its first three and last four digits:
		// 13933334444 becomes 139****4444.
		assertTrue(shown, shown.contains("139****4444"));
		((EditText) step2.findViewById(R.id.code)).setText(backend.lastCode("13933334444"));
		step2.findViewById(R.id.submit_verify_code).performClick();
		AccountSteps.step(signup, "Step3");
	}
}
