/*
 * Robolectric tests of the settings screen. The first test checks the about dialog's version text,
 * a manual update check with no update queued, and signing out, after which a new settings screen
 * hides the sign-out button. The second queues a forced update as the main-screen test does and
 * checks that the forced dialog, once confirmed and taken through the end of its lifecycle, has
 * the installer started from the settings screen.
 */
package cn.pritevex.app.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.ForceUpdateDialogActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.Constants;
import cn.pritevex.app.common.utils.Utils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void aboutUpdateCheckAndSignOut() throws Exception {
		AccountSteps.signInDemo();
		final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

		setting.findViewById(R.id.about_us).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// The expected text is built from the installed version, so the test does not depend on a
		// fixed number.
		String version = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName;
		assertEquals("版本 " + version, ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
		// Dismissed so the next dialog lookup does not return it.
		about.dismiss();

		setting.findViewById(R.id.check_update).performClick();
		// No update answer was queued, so the check reports the app as up to date.
		AccountSteps.awaitHint("已经是最新版本");

		setting.findViewById(R.id.button).performClick();
		// Signing out goes through the backend and then closes the screen.
		TestBackend.await(() -> setting.isFinishing());
		assertNull(CAApplication.getInstance().getCurrentUser());
		assertFalse(Utils.isLogin());
		// signed out, the screen offers no sign-out
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Opened while signed out, a settings screen hides the sign-out button.
		assertEquals(View.GONE, again.findViewById(R.id.button).getVisibility());
	}

	@Test
	public void aForcedUpdateFoundHereStartsTheInstallerFromHere() {
		// The same force code and version as in the main-screen test, so the manual check takes
		// the forced path.
		MobclickAgent.setConfigParam(Constants.FORCE_UPDATE_CODE, "120");
		UpdateResponse update = new UpdateResponse();
		update.version = "1.2.0";
		UmengUpdateAgent.setNextResponse(update);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.check_update).performClick();
		// Lets the check's posted work run so the start of the forced dialog is queued.
		CarSteps.idle();
		Intent forced = shadowOf(setting).getNextStartedActivity();
		assertEquals(ForceUpdateDialogActivity.class.getName(), forced.getComponent().getClassName());

		// its OK, once the package is downloaded, closes it and the installer starts
		ActivityController<ForceUpdateDialogActivity> dialog = Robolectric.buildActivity(ForceUpdateDialogActivity.class, forced).setup();
		dialog.get().findViewById(R.id.force_update_id_ok).performClick();
		// The installer is only expected once the dialog has gone through pause, stop and destroy.
		dialog.pause().stop().destroy();
		// The installer intent is queued on the settings screen's shadow, not on the dialog's.
		Intent installer = shadowOf(setting).getNextStartedActivity();
		// The installer is asked for by the APK package MIME type.
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}
}
