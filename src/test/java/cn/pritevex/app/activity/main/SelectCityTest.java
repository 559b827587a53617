/*
 * Robolectric tests of choosing the service city. SelectCityActivity is driven directly for the
 * manual and first-start cases. restartAt runs SplashActivity with a located fix and opens the
 * main screen with the intent the splash starts, so the tests can check the prompt it shows when
 * the fix lies in another service city or in none. The outcome shows in shared state:
 * Utils.getLastServiceCity, the logo items on CAApplication and the home data kept in
 * DatabaseHelper. With the saved city 上海 these tests expect 4 logo items, and with 北京 they expect
 * 3.
 */
package cn.pritevex.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import com.baidu.location.LocationClient;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.CitySteps;
import cn.pritevex.app.MainScreen;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.SplashActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.database.DatabaseHelper;

/**
 * Every test starts the backend and binds the location service before anything opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {

	@Before
	public void setUp() {
		TestBackend.start();
		CitySteps.bindLocationService();
	}

	/**
	 * Used by restartAt and the online-fetch test to open MainActivity with a given intent.
	 */
	@Rule
	public MainScreen screen = new MainScreen();

	@Test
	public void locatedCityIsShownAndAnOpenCityIsChosen() {
		CarSteps.launch();
		final SelectCityActivity select = Robolectric
				.buildActivity(SelectCityActivity.class, new Intent().putExtra("MANUAL", true)).setup().get();
		final TextView located = (TextView) select.findViewById(R.id.gpscity);
		// The located city fills in after the lookup, so the test waits for its text before
		// reading the grids.
		TestBackend.await(() -> "上海".equals(located.getText().toString()));
		GridView open = (GridView) select.findViewById(R.id.opencity);
		GridView ready = (GridView) select.findViewById(R.id.readycity);
		// Three open cities and two not yet open are expected from the test backend.
		assertEquals(3, open.getAdapter().getCount());
		assertEquals(2, ready.getAdapter().getCount());

		// A city that is not yet open cannot be picked; the screen only shows the hint
		// "只能选择已开通城市".
		ready.performItemClick(ready.getAdapter().getView(0, null, ready), 0, 0);
		assertEquals("只能选择已开通城市", AccountSteps.hint());

		// Position 1 of the open grid is 北京, the city chosen next.
		assertEquals("北京", ((TextView) open.getAdapter().getView(1, null, open)).getText().toString());
		CitySteps.chooseOpenCity(select, 1);
		// Choosing returns RESULT_OK and switches the saved city, the logo items and the stored
		// home data to 北京.
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("北京", Utils.getLastServiceCity());
		assertEquals(3, CAApplication.getInstance().getLogoItems().size());
		assertEquals(1, DatabaseHelper.getInstance(select).getHomeData("北京").size());
	}

	@Test
	public void aNewServiceCityOnStartIsTakenWhenTheUserAgrees() {
		// the next start finds the device in another service city
		MainActivity main = restartAt(39.9042, 116.4074);

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到地理位置发生变化", shadowOf(prompt).getTitle().toString());
		// Agreeing takes the new city, and the logo items are then reloaded for it.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.await(() -> CAApplication.getInstance().getLogoItems().size() == 3);
		assertEquals("北京", Utils.getLastServiceCity());
		// The title button on the main screen now shows the new city.
		assertEquals("北京", CarSteps.text(main, R.id.lbutton));
		assertTrue(main.findViewById(R.id.indicator_container) != null);
		assertEquals(1, DatabaseHelper.getInstance(main).getHomeData("北京").size());
	}

	@Test
	public void onFirstStartACityMustBeChosenBeforeTheMainScreenOpens() {
		CarSteps.launch();
		final SelectCityActivity select = Robolectric
				.buildActivity(SelectCityActivity.class, new Intent().putExtra("FIRST_START", true)).setup().get();
		// On first start the left button does not close the screen; it asks for a city first with
		// the must-select dialog.
		select.findViewById(R.id.lbutton).performClick();
		assertFalse(select.isFinishing());
		assertEquals(select.getString(R.string.select_city_must_select_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		CitySteps.chooseOpenCity(select, 0);
		// Only after a city is chosen does the first-start screen go on to MainActivity.
		assertEquals(MainActivity.class.getName(), CarSteps.started(select));
	}

	/** Starts the app again (not for the first time) with the device at the place; the main screen it opens. */
	private MainActivity restartAt(double lat, double lng) {
		CarSteps.launch();
		// Marks the start as a later one, so the splash does not take the first-start path tested
		// above.
		Utils.setFirstStart(false);
		// Sets the fix that the location client reports for this run.
		LocationClient.setFix(lat, lng);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// peekNextStartedActivity leaves the intent queued; getNextStartedActivity below then
		// takes it.
		TestBackend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent main = shadowOf(splash).getNextStartedActivity();
		CarSteps.forgetStarted();
		// The main screen gets the splash's intent, with any extras the splash put in it.
		return screen.open(main);
	}

	@Test
	public void aNewServiceCityDeclinedKeepsTheSavedOne() {
		MainActivity main = restartAt(39.9042, 116.4074);
		// Declining the switch keeps 上海 as the saved city, with its 4 logo items and two indicator
		// dots.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Waits for the prompt to close before the saved state is read.
		TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("上海", Utils.getLastServiceCity());
		assertEquals(4, CAApplication.getInstance().getLogoItems().size());
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.indicator_container)).getChildCount());
	}

	@Test
	public void outsideTheServiceCitiesTheStartOffersTheCityChoice() {
		// A fix at 23.1291, 113.2644 is expected to lie outside every service city, so the prompt
		// offers a manual choice.
		MainActivity main = restartAt(23.1291, 113.2644);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前位置附近没有服务开通城市，是否手动选择城市？", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the click's posted work run so the start for a result is queued.
		CarSteps.idle();
		ShadowActivity.IntentForResult choice = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SelectCityActivity.class.getName(), choice.intent.getComponent().getClassName());
		// The city choice is started for a result with request code 0.
		assertEquals(0, choice.requestCode);
	}

	@Test
	public void withoutStartDataTheMainScreenFetchesThemOnceOnline() {
		// The "needgetdata" extra opens the main screen without the start data the splash would
		// have fetched.
		MainActivity main = screen.open(new Intent().putExtra("needgetdata", true));
		// the system's connectivity broadcast, which a device delivers on registration
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the prompt is accepted, the data for 上海 arrive: 4 logo items and 3 open cities
		// stored.
		TestBackend.await(() -> CAApplication.getInstance().getLogoItems().size() == 4);
		assertEquals("上海", Utils.getLastServiceCity());
		assertEquals(3, DatabaseHelper.getInstance(main, 1).getOpenCity().size());

		// Five seconds on the main looper let the remaining work finish; the screen then stops
		// waiting for data and closes its dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(main.needGetData);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
