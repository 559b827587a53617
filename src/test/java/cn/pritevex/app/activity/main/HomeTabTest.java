/*
 * Robolectric checks of the main screen's home tab: the ad banner, the brand grid, the user's
 * cars, the maintenance check, the washing and reservation buttons, and the title buttons. Each
 * test starts the backend, calls CarSteps.launch and opens the main activity through the
 * MainScreen rule. Some tests sign in first, since the car gallery and the reservation path depend
 * on the signed-in user. Where a flow goes through other screens, results are returned in reverse
 * order of opening and screen.comeBack() is called before the main screen is checked again.
 */
package cn.pritevex.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.CitySteps;
import cn.pritevex.app.MainScreen;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.WebViewActivity;
import cn.pritevex.app.activity.carmaintain.BuyCareGuideActivity;
import cn.pritevex.app.activity.carmaintain.CarMaintainMainProductActivity;
import cn.pritevex.app.activity.carmaintain.CarWashStoreListActivity;
import cn.pritevex.app.activity.carmaintain.ReserveMaintainceHomeActivity;
import cn.pritevex.app.activity.mine.MessageActivity;
import cn.pritevex.app.activity.mine.SettingActivity;
import cn.pritevex.app.activity.selectcar.SelectCarFirstLevelActivity;
import cn.pritevex.app.activity.selectcar.SelectCarFourthLevelActivity;
import cn.pritevex.app.activity.selectcar.SelectCarSecondLevelActivity;
import cn.pritevex.app.activity.selectcar.SelectCarSetMileageActivity;
import cn.pritevex.app.activity.selectcar.SelectCarThirdLevelActivity;
import cn.pritevex.app.activity.user.LoginActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Rule
	public MainScreen screen = new MainScreen();

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** Waits while letting delayed main-thread work (the image loader's 100 ms batching) run. */
	private static void awaitDelayed(java.util.concurrent.Callable<Boolean> condition) {
		TestBackend.await(() -> {
			// Each poll advances the main looper's clock by 100 ms before checking, so a condition
			// that waits on delayed posts can become true; a plain await would not run them.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		});
	}

	@Test
	public void adBannerShowsTheCityAdsAdvancesAndOpensTheLink() {
		CarSteps.launch();
		MainActivity main = screen.open();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.indicator_container);
		assertEquals(2, dots.getChildCount());

		// the user swipes to the first of the two ads
		pager.setCurrentItem(pager.getCurrentItem() / 2 * 2, false);
		CarSteps.idle();
		ImageView shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The child whose left edge equals the pager's scroll offset is the page on screen.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				shown = (ImageView) pager.getChildAt(i);
			}
		}
		final ImageView ad = shown;
		ad.performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The ad's link is passed to the web screen as the "URL" extra.
		assertEquals("http://localhost:18080/customer/app/page/care-offer", web.getStringExtra("URL"));
		// The ad image loads through the batched image loader, so its drawable appears only once
		// delayed work has run.
		awaitDelayed(() -> ad.getDrawable() != null);

		int shownItem = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Five seconds of looper time let the banner advance on its own.
		assertTrue(pager.getCurrentItem() > shownItem);
	}

	@Test
	public void brandGridOpensTheSeriesOfABrand() {
		CarSteps.launch();
		MainActivity main = screen.open();
		ViewPager gridPager = (ViewPager) main.findViewById(R.id.gridpager);
		assertEquals(View.VISIBLE, gridPager.getVisibility());
		GridView page = (GridView) gridPager.getChildAt(0);
		// Four brands are on sale in the default city.
		assertEquals(4, page.getAdapter().getCount());

		page.getAdapter().getView(2, null, page).performClick();
		ShadowActivity.IntentForResult series = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SelectCarSecondLevelActivity.class.getName(), series.intent.getComponent().getClassName());
		assertEquals(2, series.intent.getIntExtra("level1_index", -1));
		// The series screen is started for request code 1 with the tapped position as
		// "level1_index".
		assertEquals(1, series.requestCode);

		// in Hangzhou no series of the third brand is on sale yet
		CitySteps.bindLocationService();
		main.findViewById(R.id.lbutton).performClick();
		SelectCityActivity choice = CarSteps.next(main, SelectCityActivity.class);
		CitySteps.chooseOpenCity(choice, 2);
		CarSteps.returnResult(choice, main);
		// The page is read again, so the count is taken from the grid as it is after the city
		// change.
		page = (GridView) gridPager.getChildAt(0);
		assertEquals(3, page.getAdapter().getCount());
		page.getAdapter().getView(2, null, page).performClick();
		// The third brand now has no series on sale, so a hint is shown instead of opening a
		// screen.
		assertEquals("您所在的城市即将开通此品牌", AccountSteps.hint());
	}

	@Test
	public void myCarsShowTheSelectedCarAndOneWithoutMaintenanceIsDeleted() {
		CarSteps.launch();
		AccountSteps.signInDemo();
		MainActivity main = screen.open();
		assertEquals(View.VISIBLE, main.findViewById(R.id.mycars_layout).getVisibility());
		final Gallery gallery = (Gallery) main.findViewById(R.id.mycars_scroll);
		assertEquals(2, gallery.getCount());
		final EditText miles = (EditText) main.findViewById(R.id.road_miles_content);
		// The mileage of the current car arrives from the backend.
		TestBackend.await(() -> "12000".equals(miles.getText().toString()));
		assertEquals(1, CAApplication.getInstance().getCurrentCar().getId());
		assertEquals("帕萨特", CarSteps.text(main, R.id.brand_name));
		main.findViewById(R.id.add_car).performClick();
		ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SelectCarFirstLevelActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(1, add.requestCode);

		// maintenance was bought for the first car
		main.findViewById(R.id.del_car).performClick();
		// The first car still has unused maintenance, so deletion is refused with a hint and no
		// dialog.
		assertEquals("该车辆上有未使用的保养项目，暂时无法删除", AccountSteps.hint());

		gallery.setSelection(1);
		TestBackend.await(() -> CAApplication.getInstance().getCurrentCar().getId() == 2);
		// Selecting the second car makes it current and shows its mileage.
		assertEquals("3000", miles.getText().toString());
		main.findViewById(R.id.del_car).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.await(() -> gallery.getCount() == 1);
		// The confirmed delete leaves one car in the gallery and in the application's list.
		assertEquals(1, CAApplication.getInstance().getUserCars().size());
	}

	@Test
	public void signedOutTheLocallyChosenCarIsShownAndDropped() {
		CarSteps.launch();
		MainActivity main = screen.open();
		GridView page = (GridView) ((ViewPager) main.findViewById(R.id.gridpager)).getChildAt(0);
		page.getAdapter().getView(0, null, page).performClick();

		// series, model and year of the first brand, then the mileage
		SelectCarSecondLevelActivity series = CarSteps.next(main, SelectCarSecondLevelActivity.class);
		CarSteps.tapRow((ListView) series.findViewById(R.id.list), 0);
		SelectCarThirdLevelActivity models = CarSteps.next(series, SelectCarThirdLevelActivity.class);
		CarSteps.tapRow((ListView) models.findViewById(R.id.list), 0);
		SelectCarFourthLevelActivity years = CarSteps.next(models, SelectCarFourthLevelActivity.class);
		CarSteps.tapRow((ListView) years.findViewById(R.id.list), 0);
		SelectCarSetMileageActivity mileage = CarSteps.next(years, SelectCarSetMileageActivity.class);
		((EditText) mileage.findViewById(R.id.mileageEdit)).setText("15000");
		mileage.findViewById(R.id.maintain_button).performClick();
		// The plan screen opens only after a backend answer, so the test waits until the mileage
		// screen has started it for a result.
		TestBackend.await(() -> CarMaintainMainProductActivity.class.getName().equals(
				shadowOf(mileage).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		// That started intent is taken so it is not read again later.
		shadowOf(mileage).getNextStartedActivityForResult();
		mileage.onBackPressed();
		CarSteps.returnResult(mileage, years);
		CarSteps.returnResult(years, models);
		CarSteps.returnResult(models, series);
		// Each screen returns its result to the one that opened it, innermost first, ending at the
		// main screen.
		CarSteps.returnResult(series, main);
		screen.comeBack();
		assertEquals(View.VISIBLE, main.findViewById(R.id.mycars_layout).getVisibility());
		final EditText miles = (EditText) main.findViewById(R.id.road_miles_content);
		// Signed out, the locally chosen car is shown with the mileage entered for it.
		TestBackend.await(() -> "15000".equals(miles.getText().toString()));

		main.findViewById(R.id.del_car).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.gridpager).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.mycars_layout).getVisibility());
		screen.comeBack();
		// The deleted car stays hidden after the main screen comes back.
		assertEquals(View.GONE, main.findViewById(R.id.mycars_layout).getVisibility());
	}

	@Test
	public void viewMaintenanceChecksTheMileageAndOpensThePlan() {
		CarSteps.launch();
		AccountSteps.signInDemo();
		MainActivity main = screen.open();
		final EditText miles = (EditText) main.findViewById(R.id.road_miles_content);
		TestBackend.await(() -> "12000".equals(miles.getText().toString()));

		miles.setText("0");
		main.findViewById(R.id.view_maintaince).performClick();
		// Zero is outside the allowed range, which excludes both 0 and 600000, so the plan is not
		// requested.
		assertEquals("里程必须大于0且小于600000公里", AccountSteps.hint());

		// the first registration date is picked in the calendar
		main.findViewById(R.id.road_date_content).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 2 shows as 03 in the field.
		picker.updateDate(2016, 2, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CarSteps.idle();
		assertEquals("2016-03-01", CarSteps.text(main, R.id.road_date_content));
		miles.setText("30000");
		main.findViewById(R.id.view_maintaince).performClick();
		TestBackend.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult plan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CarMaintainMainProductActivity.class.getName(), plan.intent.getComponent().getClassName());
		// The plan is started for request code 60001 with the solution bundle, the current car's
		// id and its type id.
		assertEquals(60001, plan.requestCode);
		assertTrue(plan.intent.getBundleExtra("SOLUTION").containsKey("projects"));
		assertEquals(1, plan.intent.getIntExtra("carId", -1));
		assertEquals("1001", plan.intent.getStringExtra("typeId"));

		// the second car's brand is not served in the city chosen before
		Utils.setServiceCity("杭州");
		((Gallery) main.findViewById(R.id.mycars_scroll)).setSelection(1);
		TestBackend.await(() -> "3000".equals(miles.getText().toString()));
		main.findViewById(R.id.view_maintaince).performClick();
		// With the service city set to a city that does not serve the second car's brand, the
		// check stops at a hint.
		assertEquals("您选择的服务城市即将支持此品牌", AccountSteps.hint());
	}

	@Test
	public void washingAndReservationButtonsOpenTheirScreens() {
		CarSteps.launch();
		MainActivity main = screen.open();
		main.findViewById(R.id.maintaince_reservation).performClick();
		assertEquals(main.getString(R.string.request_auth_error_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		main.findViewById(R.id.free_washing).performClick();
		assertEquals(CarWashStoreListActivity.class.getName(), CarSteps.started(main));

		AccountSteps.signInDemo();
		main.findViewById(R.id.maintaince_reservation).performClick();
		assertEquals(ReserveMaintainceHomeActivity.class.getName(), CarSteps.started(main));

		// a user without a car with bought maintenance is shown how to buy it
		AccountSteps.signIn("13900139000", "654321");
		main.findViewById(R.id.maintaince_reservation).performClick();
		// Signed in as a user with no car with bought maintenance, the same button opens the
		// buying guide instead of the reservation list.
		assertEquals(BuyCareGuideActivity.class.getName(), CarSteps.started(main));
	}

	@Test
	public void titleButtonsOpenCityChoiceAndSignInThenMessages() {
		CarSteps.launch();
		MainActivity main = screen.open();
		TextView city = (TextView) main.findViewById(R.id.lbutton);
		final TextView right = (TextView) main.findViewById(R.id.rbutton);
		assertEquals("上海", city.getText().toString());
		assertEquals("登录", right.getText().toString());

		// a city chosen from here is shown with its ads
		CitySteps.bindLocationService();
		city.performClick();
		SelectCityActivity choice = CarSteps.next(main, SelectCityActivity.class);
		// Opened from the title button, the city choice is flagged as manual.
		assertTrue(choice.getIntent().getBooleanExtra("MANUAL", false));
		CitySteps.chooseOpenCity(choice, 1);
		CarSteps.returnResult(choice, main);
		assertEquals("北京", city.getText().toString());
		assertEquals(1, ((LinearLayout) main.findViewById(R.id.indicator_container)).getChildCount());

		right.performClick();
		assertEquals(LoginActivity.class.getName(), CarSteps.started(main));

		// the sign-in broadcast switches the button
		AccountSteps.signInDemo();
		// The title button's text changes only when the sign-in broadcast arrives, so it is
		// awaited.
		TestBackend.await(() -> "消息".equals(right.getText().toString()));
		right.performClick();
		assertEquals(MessageActivity.class.getName(), CarSteps.started(main));

		// signing out in the settings switches it back
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.button).performClick();
		// Signing out from the settings screen switches the button back without any action on the
		// main screen.
		TestBackend.await(() -> "登录".equals(right.getText().toString()));
	}
}
