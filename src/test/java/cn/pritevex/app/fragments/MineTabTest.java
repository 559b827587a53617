/*
 * Tests the mine tab of the main screen under Robolectric. The first test checks the header before
 * and after sign-in: first a sign-in prompt that opens login, then the user's name and the unpaid
 * and unused badges once orders load. The second test checks that settings opens without sign-in
 * while orders shows the auth dialog, and that a city chosen by hand shows when the tab is back.
 * After sign-in it checks that each menu entry opens its own screen.
 */
package cn.pritevex.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.CitySteps;
import cn.pritevex.app.MainScreen;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.ShareActivity;
import cn.pritevex.app.activity.main.MainActivity;
import cn.pritevex.app.activity.main.SelectCityActivity;
import cn.pritevex.app.activity.mine.MessageActivity;
import cn.pritevex.app.activity.mine.MyCarStoreActivity;
import cn.pritevex.app.activity.mine.MyCarWashMonyActivity;
import cn.pritevex.app.activity.mine.MyCouponActivity;
import cn.pritevex.app.activity.mine.MyOrderListActivity;
import cn.pritevex.app.activity.mine.MyRedPacketActivity;
import cn.pritevex.app.activity.mine.SettingActivity;
import cn.pritevex.app.activity.user.LoginActivity;
import cn.pritevex.app.activity.user.UserInfoActivity;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	@Rule
	public MainScreen screen = new MainScreen();

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** Opens the main screen and taps the mine tab. */
	private MainActivity openMineTab() {
		CarSteps.launch();
		return screen.openTab(R.id.mine);
	}

	@Test
	public void headerShowsSignInThenTheUserAndOrderCounts() {
		MainActivity main = openMineTab();
		final TextView name = (TextView) main.findViewById(R.id.my_name);
		// Signed out, the name reads 未登录 and login_now is visible; tapping it starts
		// LoginActivity.
		assertEquals("未登录", name.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_now).getVisibility());
		main.findViewById(R.id.login_now).performClick();
		assertEquals(LoginActivity.class.getName(), CarSteps.started(main));

		AccountSteps.signInDemo();
		final TextView unpaid = (TextView) main.findViewById(R.id.my_unpay_red);
		// The badges fill in after the orders load, so the test waits for the unpaid one; the demo
		// user then shows 2 unpaid orders.
		TestBackend.await(() -> unpaid.getVisibility() == View.VISIBLE);
		assertEquals("张先生", name.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.login_now).getVisibility());
		assertEquals("2", unpaid.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_unuse_red).getVisibility());
	}

	@Test
	public void menuEntriesOpenTheirScreensOnlyWhenSignedIn() {
		MainActivity main = openMineTab();
		main.findViewById(R.id.my_settings).performClick();
		// Settings opens while signed out; orders shows the auth-error dialog and starts nothing,
		// as the null from CarSteps.started shows.
		assertEquals(SettingActivity.class.getName(), CarSteps.started(main));
		main.findViewById(R.id.my_orders).performClick();
		assertEquals(main.getString(R.string.request_auth_error_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(null, CarSteps.started(main));
		// the city chosen from here shows when the tab is back
		CitySteps.bindLocationService();
		main.findViewById(R.id.lbutton).performClick();
		SelectCityActivity city = CarSteps.next(main, SelectCityActivity.class);
		// Opened from this tab, the city screen gets the MANUAL extra set to true.
		assertTrue(city.getIntent().getBooleanExtra("MANUAL", false));
		CitySteps.chooseOpenCity(city, 1);
		screen.comeBack();
		// Choosing open city row 1 and coming back leaves 北京 on the left title button.
		assertEquals("北京", CarSteps.text(main, R.id.lbutton));

		AccountSteps.signInDemo();
		// Each pair maps a menu view id to the screen a click must start; rbutton in the title
		// opens messages.
		Object[][] entries = {{R.id.my_orders, MyOrderListActivity.class}, {R.id.my_carstore, MyCarStoreActivity.class},
				{R.id.my_washcar_money, MyCarWashMonyActivity.class}, {R.id.my_reward, MyRedPacketActivity.class},
				{R.id.my_coupons, MyCouponActivity.class}, {R.id.my_recommended, ShareActivity.class},
				{R.id.user_info, UserInfoActivity.class}, {R.id.rbutton, MessageActivity.class}};
		for (Object[] entry : entries) {
			main.findViewById((Integer) entry[0]).performClick();
			// The started screen is read after each click, so every entry is checked against its
			// own intent and not one left by an earlier click.
			assertEquals(((Class<?>) entry[1]).getName(), CarSteps.started(main));
		}
		main.findViewById(R.id.mine_unpay_layout).performClick();
		// The unpaid and unused entries start their screen with the boolean extras unpayed and
		// unused set to true.
		assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("unpayed", false));
		main.findViewById(R.id.my_unused_tv).performClick();
		assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("unused", false));
	}
}
