package cn.pritevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.pritevex.app.activity.SplashActivity;
import cn.pritevex.app.activity.guide.GuidePagesActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.Utils;

/**
 * Starts the app as a launcher does: the backend replacement, the manifest's Application and the
 * launcher activity; then prints the screen the app lands on (its activity and visible texts).
 * On a first start that is the guide, after the location's home data and car tree were loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherLandsOnTheGuideOnAFirstStart() throws Exception {
		TestBackend.start();
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof CAApplication);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		assertTrue(splash instanceof SplashActivity);

		// leaves when the car tree of the located service city arrives, before its 3 s timeout
		TestBackend.await(() -> splash.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();

		List<String> texts = new ArrayList<String>();
		visibleTexts(screen.getWindow().getDecorView(), texts);
		System.out.println("Landed on " + screen.getClass().getName() + ": " + texts);

		assertEquals(GuidePagesActivity.class, screen.getClass());
		assertEquals("上海", Utils.getLastServiceCity());
		assertTrue(CAApplication.getInstance().getCarTree().size() > 0);
		assertFalse(texts.isEmpty());
	}

	private static void visibleTexts(View view, List<String> texts) {
		// a view off the screen (e.g. the guide's next page) is not visible
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				visibleTexts(group.getChildAt(i), texts);
			}
		}
	}
}
