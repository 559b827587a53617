/*
 * Robolectric tests of MainActivity as the MainScreen rule opens it. They check which tab fragment
 * is visible and the title it shows, the tab text colours, the exit on a second back press, and
 * what the start-up update check does. The update answer is queued on UmengUpdateAgent, and the
 * force code on MobclickAgent, before screen.open, so the check run while the activity starts
 * already sees them. The forced path leaves no alert dialog and starts ForceUpdateDialogActivity,
 * which the last test then drives on its own.
 */
package cn.pritevex.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.pritevex.app.CarSteps;
import cn.pritevex.app.MainScreen;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.ForceUpdateDialogActivity;
import cn.pritevex.app.common.Constants;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

/**
 * The main screen as the splash opens it: the home tab first, the tab bar, leaving with back,
 * and the update check it runs on start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The rule supplies the MainActivity for each test through screen.open.
	 */
	@Rule
	public MainScreen screen = new MainScreen();

	@Before
	public void setUp() {
		// Runs before every test, so each opened screen finds the backend already up.
		TestBackend.start();
	}

	/** Taps a tab and lets its slide animation end; returns the title the tab shows. */
	private static String tapTab(MainActivity main, int tab, String tag) {
		// The click goes to the tab bar view by id, as a user's tap would.
		main.findViewById(tab).performClick();
		// Advancing the main looper's clock by a second lets the posted slide work finish; checked
		// earlier, the new fragment may not be visible yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The tag must match the one the activity gives the tab's fragment, or findFragmentByTag
		// returns null and the next line throws.
		Fragment shown = main.getFragmentManager().findFragmentByTag(tag);
		assertTrue(shown.isVisible());
		return CarSteps.text(shown.getView(), R.id.mtext);
	}

	@Test
	public void opensOnTheHomeTabAndTheTabsSwitch() {
		// Opened with no update queued, so nothing covers the home tab.
		MainActivity main = screen.open();
		Fragment home = main.getFragmentManager().findFragmentByTag("Main");
		assertTrue(home.isVisible());
		assertEquals("PriteVex", CarSteps.text(home.getView(), R.id.mtext));

		assertEquals("MotorHub", tapTab(main, R.id.mine, "Mine"));
		assertEquals("DriveMate", tapTab(main, R.id.assitant, "assist"));
		assertEquals("PriteVex", tapTab(main, R.id.home, "Main"));
		// Back on home, its label takes the highlight colour while the others take the plain one.
		int highlight = main.getResources().getColor(R.color.common_highlight_text);
		assertEquals(highlight, ((TextView) main.findViewById(R.id.home_text)).getCurrentTextColor());
		// 0xffffffff is opaque white, the colour expected for an unselected tab label.
		assertEquals(0xffffffff, ((TextView) main.findViewById(R.id.assistant_text)).getCurrentTextColor());
	}

	@Test
	public void backTwiceWithinASecondLeaves() {
		MainActivity main = screen.open();
		// The first press only warns, with the back_again toast.
		main.onBackPressed();
		assertEquals(main.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
		// 1100 ms is past the one-second window, so the press that follows counts as a first press
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		main.onBackPressed();
		// That press only warns again and does not close the screen.
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// A third press inside the new window closes the screen.
		assertTrue(main.isFinishing());
	}

	/**
	 * An update answer carrying only a version, enough for the check to see a newer build.
	 */
	private static UpdateResponse update(String version) {
		UpdateResponse response = new UpdateResponse();
		response.version = version;
		return response;
	}

	@Test
	public void withoutAnUpdateNothingShows() {
		MainActivity main = screen.open();
		// With no update queued, no dialog is shown and no other activity is started.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(CarSteps.started(main));
	}

	@Test
	public void anUpdateShowsTheUpdateDialog() {
		// Queued before open so the start-up check gets this answer.
		UmengUpdateAgent.setNextResponse(update("1.2.0"));
		MainActivity main = screen.open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The plain update path uses an AlertDialog whose title reads "发现新版本"; it starts no
		// activity.
		assertEquals("发现新版本", shadowOf(dialog).getTitle());
		assertNull(CarSteps.started(main));
	}

	@Test
	public void anEvenVersionEqualToTheForceUpdateCodeOpensTheForcedUpdateDialog() {
		// Setting the force code to 120 together with version 1.2.0 makes the start-up check take
		// the forced path instead of the plain dialog, as the asserts below show.
		MobclickAgent.setConfigParam(Constants.FORCE_UPDATE_CODE, "120");
		UmengUpdateAgent.setNextResponse(update("1.2.0"));
		MainActivity main = screen.open();
		// The forced path shows no alert dialog; it starts a separate activity instead.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// getNextStartedActivity takes the intent off the shadow's queue, so it can be handed to
		// the dialog activity next.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ForceUpdateDialogActivity.class.getName(), started.getComponent().getClassName());

		// its OK closes it once the package is downloaded
		ForceUpdateDialogActivity dialog = Robolectric.buildActivity(ForceUpdateDialogActivity.class, started)
				.setup().get();
		// Built from the same intent, the dialog activity gets whatever extras the main screen put
		// in it.
		dialog.findViewById(R.id.force_update_id_ok).performClick();
		assertTrue(dialog.isFinishing());
	}
}
