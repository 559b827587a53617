package cn.pritevex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cn.pritevex.app.CarSteps;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.main.MainActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.MD5;
import cn.pritevex.app.common.utils.Utils;

/**
 * The start of a returning user (the first start is LaunchTest's): the splash signs in the saved
 * user, loads the data of the located city and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
		// the device is in Shanghai (as TestBackend puts it); the user started the app before
		Utils.setFirstStart(false);
		Utils.setServiceCity("上海");
	}

	private static SplashActivity startSplash() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	@Test
	public void savedUserIsSignedInAndTheMainScreenOpens() {
		Utils.saveUserMobile("13800138000");
		Utils.saveUserPassword(MD5.md5("123456"));
		SplashActivity splash = startSplash();

		TestBackend.await(() -> splash.isFinishing() && CAApplication.getInstance().getCurrentUser() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.hasExtra("citychange"));
		assertEquals("13800138000", CAApplication.getInstance().getCurrentUser().getMobile());
		assertTrue(CAApplication.getInstance().getCarTree().size() > 0);
	}

	@Test
	public void locatedInAnotherServiceCityTheMainScreenGetsThatCityAndItsCarTree() {
		Utils.setServiceCity("北京");
		SplashActivity splash = startSplash();

		TestBackend.await(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("citychange", false));
		Bundle bundle = next.getBundleExtra("bundle");
		assertEquals("上海", bundle.getString("servicecity"));
		// the tree of Shanghai, where 别克 is sold (not in Beijing); the saved city stays until the user agrees
		assertTrue(bundle.getString("cartree").contains("别克"));
		assertEquals("北京", Utils.getLastServiceCity());
	}

	@Test
	public void offlineTheNoNetworkDialogShowsAndTheSplashStillLeavesAfterThreeSeconds() {
		TestBackend.goOffline();
		SplashActivity splash = startSplash();

		assertEquals("没有网络连接", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// The replacement stays reachable, so the location's home data and car tree still come,
		// after the splash left: it opens no second screen.
		TestBackend.await(() -> SplashActivity.carTreeLoaded);
		assertNull(CarSteps.started(splash));
	}
}
