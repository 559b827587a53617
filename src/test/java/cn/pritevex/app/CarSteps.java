package cn.pritevex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import cn.pritevex.app.activity.SplashActivity;
import cn.pritevex.app.activity.carmaintain.ReserveMaintainceHomeActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.response.carservice.CareItem;

/**
 * Steps the car and maintenance tests share: starting the app until it holds the car tree and
 * the service city, following the screens the app opens, tapping list rows, and the reservation
 * home with the items of the first car.
 */
public final class CarSteps {

	private CarSteps() {
	}

	/** Starts the app at its launcher screen and waits for the cities, the car tree and the location. */
	public static void launch() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestBackend.await(() -> CAApplication.getInstance().getCarTree() != null
				&& !TextUtils.isEmpty(Utils.getLastServiceCity()));
		// the screen the splash went on to is not followed
		forgetStarted();
	}

	/** Forgets the screens started so far (for a result too), so that the next one started can be awaited. */
	public static void forgetStarted() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Runs what the main looper has queued, e.g. a dialog button's click. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The class name of the screen started last (taken off the started ones), or null. */
	public static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The screen the activity started last, created and resumed from the intent it was started with. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
		Intent intent = started != null ? started.intent : shadowOf(from).peekNextStartedActivity();
		shadowOf(from).getNextStartedActivity();
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Hands the result a finished screen set to the screen that started it. */
	public static void returnResult(Activity from, Activity to) {
		ShadowActivity child = shadowOf(from);
		ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
		shadowOf(to).receiveResult(started.intent, child.getResultCode(), child.getResultIntent());
	}

	/** The text of the screen's TextView with the id. */
	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The text of the TextView with the id below the view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the row at the position as the list shows it. */
	public static void tapRow(ListView list, int position) {
		list.getAdapter().getView(position, null, list).performClick();
	}

	/** Signs in and opens the reservation home, showing the four items of the first car. */
	public static ActivityController<ReserveMaintainceHomeActivity> openHome() {
		launch();
		AccountSteps.signInDemo();
		ActivityController<ReserveMaintainceHomeActivity> home = Robolectric.buildActivity(ReserveMaintainceHomeActivity.class).setup();
		final ListView list = items(home.get());
		TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		return home;
	}

	public static ListView items(ReserveMaintainceHomeActivity home) {
		return (ListView) home.findViewById(R.id.list);
	}

	/** The row of the first shown item in the state. */
	public static View row(ListView list, int state) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((CareItem) list.getAdapter().getItem(i)).getState() == state) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	public static int count(ListView list, int state) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			n += ((CareItem) list.getAdapter().getItem(i)).getState() == state ? 1 : 0;
		}
		return n;
	}
}
