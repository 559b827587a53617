/*
 * Opens the agreement page from the sign-up and the password-recovery screens through their
 * agreement link, checks its title and that its web view loaded the page bundled in the app's
 * assets, then checks that each of two buttons closes it.
 */
package cn.pritevex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.activity.user.RecoverPasswordActivity;
import cn.pritevex.app.activity.user.SignupActivity;

@RunWith(RobolectricTestRunner.class)
public class EULATest {

	/** Taps the agreement link of the first step and opens the agreement page it starts. */
	private static EULA openFrom(Class<? extends Activity> step) {
		// setup() runs create, start and resume, so the link's click listener is in place before
		// the tap.
		Activity activity = Robolectric.buildActivity(step).setup().get();
		activity.findViewById(R.id.open_eula).performClick();
		// getNextStartedActivity takes the intent off the shadow's started list, so a later check
		// sees only what starts after this.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(EULA.class.getName(), started.getComponent().getClassName());
		// Building the page from the started intent gives it whatever extras the link put on it.
		EULA eula = Robolectric.buildActivity(EULA.class, started).setup().get();
		assertEquals("用户协议", CarSteps.text(eula, R.id.mtext));
		assertEquals("file:///android_asset/eula",
				shadowOf((WebView) eula.findViewById(R.id.web)).getLastLoadedUrl());
		return eula;
	}

	@Test
	public void agreementOpensFromSignUpAndPasswordResetAndCloses() {
		EULA eula = openFrom(SignupActivity.class);
		eula.findViewById(R.id.agree).performClick();
		assertTrue(eula.isFinishing());

		eula = openFrom(RecoverPasswordActivity.class);
		// The second opening leaves through lbutton instead of agree, so both ways of closing are
		// covered.
		eula.findViewById(R.id.lbutton).performClick();
		assertTrue(eula.isFinishing());
	}
}
