package cn.pritevex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.pritevex.app.activity.user.LoginActivity;

/**
 * Steps the account and money tests share: signing in through the login screen, the steps of
 * signing up and of recovering a password, and reading the hint dialog the screens show.
 */
public final class AccountSteps {

	private AccountSteps() {
	}

	/** Signs in through LoginActivity as a user does and waits until the screen closes. */
	public static LoginActivity signIn(String mobile, String password) {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(mobile);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		TestBackend.await(() -> login.isFinishing());
		return login;
	}

	/** Signs in as the demo account, the one with cars, orders and bought maintenance. */
	public static LoginActivity signInDemo() {
		return signIn("13800138000", "123456");
	}

	/** Keeps a car ("typeId/odo/roadDate") as choosing it signed out does; the next sign-in adds it. */
	public static void keepCar(String car) {
		RuntimeEnvironment.getApplication().getSharedPreferences("cn.pritevex.app", Context.MODE_PRIVATE).edit()
				.putString("CARSTRING_CACHE", car).commit();
	}

	/** Waits until the sign-in has added the kept car: the login then asks for the cars to be refreshed. */
	public static void awaitKeptCarAdded() {
		TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(sent -> "ACTION_USER_REFRESH_CAR".equals(sent.getAction())));
	}

	/** Waits until the step (a fragment tagged "Step1" to "Step3") shows; its view. */
	public static View step(final Activity activity, final String tag) {
		TestBackend.await(() -> {
			Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
			return f != null && f.getView() != null;
		});
		return activity.getFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The text of the hint dialog that is showing, or null. */
	public static String hint() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog d = dialogs.get(i);
			TextView text = d.isShowing() ? (TextView) d.findViewById(R.id.hintmsg) : null;
			if (text != null) {
				return text.getText().toString();
			}
		}
		return null;
	}

	/** Waits until the hint dialog shows the text. */
	public static void awaitHint(final String expected) {
		TestBackend.await(() -> expected.equals(hint()));
	}
}
