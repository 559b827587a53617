/*
 * Tests the assistant tab under Robolectric. The call button, the expert button and the member
 * hotline behave differently depending on whether a user is signed in and has a paid order
 * waiting. The second test first sends a question from Consult and waits for the chat token and
 * the 'linked' flag. It then checks that the tab's title button opens the conversation screen.
 */
package cn.pritevex.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import io.rong.imkit.ConversationActivity;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.MainScreen;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.assist.Consult;
import cn.pritevex.app.activity.main.MainActivity;
import cn.pritevex.app.application.CAApplication;

@RunWith(RobolectricTestRunner.class)
public class AssistTabTest {

	@Rule
	public MainScreen screen = new MainScreen();

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void callExpertAndHotlineFollowTheSignInAndThePendingOrder() {
		CarSteps.launch();
		MainActivity main = screen.openTab(R.id.assitant);

		main.findViewById(R.id.call).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		// The call button opens the dialer with ACTION_DIAL, so the user still places the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		main.findViewById(R.id.button1).performClick();
		// Signed out, button1 shows the auth-error dialog, and the waiting-order hint stays
		// invisible.
		assertEquals(main.getString(R.string.request_auth_error_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.assist_hint).getVisibility());

		// a user without a paid order waiting has no member hotline yet
		AccountSteps.signIn("13900139000", "654321");
		main.findViewById(R.id.button2).performClick();
		// 13900139000 is signed in but has no paid order waiting, so button2 only shows this hint.
		assertEquals("购买保养即可获赠会员专享热线服务", AccountSteps.hint());

		// the demo user has a paid order waiting for its service
		AccountSteps.signInDemo();
		final View hint = main.findViewById(R.id.assist_hint);
		// The hint turns visible only after the demo user's orders load, so the test polls for it
		// before tapping.
		TestBackend.await(() -> hint.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.button2).performClick();
		// With a paid order waiting, button2 dials the same number as the call button, and button1
		// now opens Consult.
		assertEquals("tel:4000000000", shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.button1).performClick();
		assertEquals(Consult.class.getName(), CarSteps.started(main));
	}

	@Test
	public void afterAConsultTheTitleButtonReopensTheExpertChat() {
		CarSteps.launch();
		AccountSteps.signInDemo();
		final Consult consult = Robolectric.buildActivity(Consult.class).setup().get();
		// The test waits for CAApplication.rongToken before typing, so the question is sent with a
		// token in place.
		TestBackend.await(() -> CAApplication.rongToken != null);
		((EditText) consult.findViewById(R.id.edit_text)).setText("刹车片多久换？");
		consult.findViewById(R.id.button).performClick();
		// The send is done once the 'linked' flag in the shared preferences named cn.pritevex.app
		// becomes true.
		TestBackend.await(() -> consult.getSharedPreferences("cn.pritevex.app", 0).getBoolean("linked", false));

		MainActivity main = screen.openTab(R.id.assitant);
		TextView consultant = (TextView) main.findViewById(R.id.rbutton);
		// After the consult, the title's right button reads 顾问, and a click on it starts the
		// conversation screen with the targetId shown below.
		assertEquals("顾问", consultant.getText().toString());
		consultant.performClick();
		CarSteps.idle();
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("KEFU1431308117192", chat.getStringExtra("targetId"));
	}
}
