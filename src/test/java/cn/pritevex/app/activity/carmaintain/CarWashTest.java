/*
 * Tests the car wash screens against the test backend, with Shanghai set as both service and
 * location city and a last position kept. The store list pages its stores, filters them by
 * business district and switches to a map with one marker per store and an info window, reloading
 * on resume. The store screen shows a balance, a favourite and a rating entry. The records screen
 * lists washes still to rate and washes already rated, and the route screen steps along a route
 * and offers navigation. Helpers read the row count under the list's wrapper, find a row by store
 * name, count markers and wait a fixed time to show that nothing more arrives.
 */
package cn.pritevex.app.activity.carmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.user.LoginActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.response.washcar.WashCarStoreItem;
import cn.pritevex.app.xlistview.XListView;

@RunWith(RobolectricTestRunner.class)
public class CarWashTest {

	@Before
	public void setUp() {
		TestBackend.start();
		Utils.setServiceCity("上海");
		Utils.setLocationCity("上海");
		// Keeps a last known position for the screens that place the user.
		Utils.setLastLatLng(RuntimeEnvironment.getApplication(), 31.2304, 121.4737);
	}

	private static int rows(ListView list) {
		// The list's adapter wraps the store adapter together with header and footer views, so the
		// store count is read from the wrapped adapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Opens the store list and waits for the first page. */
	private static ActivityController<CarWashStoreListActivity> openList() {
		ActivityController<CarWashStoreListActivity> controller = Robolectric.buildActivity(CarWashStoreListActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.list);
		// The first page holds six stores in the test data; awaiting that count means the page has
		// arrived.
		TestBackend.await(() -> rows(list) == 6);
		return controller;
	}

	/** Lets the looper and the backend run a while, for replies that should not come. */
	private static void settle() {
		// A fixed 800 ms of wall-clock time; await returns once it has passed, giving any late
		// reply that long to land.
		final long end = System.currentTimeMillis() + 800;
		TestBackend.await(() -> System.currentTimeMillis() > end);
	}

	private static View rowNamed(ListView list, String name) {
		for (int i = 0; i < rows(list); i++) {
			// Each row is built fresh from the adapter, with no recycled view, just to read its
			// store name.
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(CarSteps.text(row, R.id.store_name))) {
				return row;
			}
		}
		// A missing store fails the test at once instead of returning null.
		throw new AssertionError("no row " + name);
	}

	@Test
	public void storeListPagesZonesAndReturnFromStore() {
		// located in Beijing while the chosen service city is Shanghai: stores and zones are Shanghai's
		Utils.setLocationCity("北京");
		ActivityController<CarWashStoreListActivity> controller = openList();
		CarWashStoreListActivity activity = controller.get();
		final ListView list = (ListView) activity.findViewById(R.id.list);
		// Signed out, the right button reads 登录 and opens the login screen.
		assertEquals("登录", CarSteps.text(activity, R.id.rbutton));
		activity.findViewById(R.id.rbutton).performClick();
		assertEquals(LoginActivity.class.getName(), CarSteps.started(activity));
		View first = list.getAdapter().getView(0, null, list);
		// The distance is shown as digits, a dot, one more digit and km.
		assertTrue(CarSteps.text(first, R.id.distance_text).matches("距离\\d+\\.\\dkm"));

		// The end of the list asks for the next page: there is none, and nothing repeats.
		list.getAdapter().getView(rows(list), null, list).performClick();
		// The tap above went to the position one past the counted stores, at the list's end.
		// Settling gives any further page time to arrive, and the count must stay at six.
		settle();
		assertEquals(6, rows(list));

		// Back from a store that changed something: the list reloads once, each store once.
		rowNamed(list, "陆家嘴精洗店").performClick();
		Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The result arrives while the screen is paused, and the reload is checked after the
		// resume that follows: six rows, none of them added twice.
		controller.pause();
		shadowOf(activity).receiveResult(store, Activity.RESULT_OK, null);
		controller.resume();
		TestBackend.await(() -> rows(list) == 6);
		settle();
		assertEquals(6, rows(list));

		// A business district of the service city narrows the list to its stores.
		activity.findViewById(R.id.merchant_zone).performClick();
		// The districts appear in a popup window; its first row lays them out as children of
		// layout1.
		ListView zones = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		LinearLayout column = (LinearLayout) zones.getAdapter().getView(0, null, zones).findViewById(R.id.layout1);
		assertEquals("陆家嘴", ((TextView) column.getChildAt(0)).getText().toString());
		column.getChildAt(0).performClick();
		// Only one store belongs to that district.
		TestBackend.await(() -> rows(list) == 1);
		assertEquals("陆家嘴", CarSteps.text(activity, R.id.merchant_zone));

		// "全部商户" brings every store back.
		activity.findViewById(R.id.all_merchant).performClick();
		TestBackend.await(() -> rows(list) == 6);
	}

	@Test
	public void aCityWithoutBusinessDistrictsSaysSo() {
		Utils.setServiceCity("南京");
		CarWashStoreListActivity activity = Robolectric.buildActivity(CarWashStoreListActivity.class).setup().get();
		// Settling gives the district request time to answer before the button is pressed.
		settle();
		activity.findViewById(R.id.merchant_zone).performClick();
		assertEquals("目前没有商圈信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineTheListShowsTheNoNetworkDialog() {
		TestBackend.goOffline();
		Robolectric.buildActivity(CarWashStoreListActivity.class).setup();
		// While offline, setup alone brings up this dialog; no click is needed.
		assertEquals("没有网络连接", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void mapMarkersInfoWindowAndFavorite() {
		AccountSteps.signInDemo();
		ActivityController<CarWashStoreListActivity> controller = openList();
		CarWashStoreListActivity activity = controller.get();
		activity.findViewById(R.id.map).performClick();
		CarSteps.idle();
		// Once the map is switched on, the map view is the first child of mapview_root.
		final MapView map = (MapView) ((ViewGroup) activity.findViewById(R.id.mapview_root)).getChildAt(0);
		TestBackend.await(() -> map.findViewById(R.id.store_name) != null);
		// One marker for each of the six stores.
		assertEquals(6, markers(map));

		// A tap on a marker shows that store's window; a tap on the map hides it.
		TextView name = (TextView) map.findViewById(R.id.store_name);
		String firstName = name.getText().toString();
		// Index 5 is the last marker; its window must show a store name different from the first
		// one.
		markerViews(map)[5].performClick();
		TestBackend.await(() -> map.findViewById(R.id.store_name) != null
				&& !firstName.equals(CarSteps.text(map, R.id.store_name)));
		map.performClick();
		// A tap on the map removes the window, so its store name view can no longer be found.
		assertNull(map.findViewById(R.id.store_name));

		// The favourite icon toggles the store's favourite and shows the new state.
		markerViews(map)[0].performClick();
		TestBackend.await(() -> map.findViewById(R.id.fav_image) != null);
		final ImageView fav = (ImageView) map.findViewById(R.id.fav_image);
		// The favourite state is read from the resource the icon's background was created from; a
		// different resource after the click means the state flipped.
		int before = shadowOf(fav.getBackground()).getCreatedFromResId();
		fav.performClick();
		TestBackend.await(() -> shadowOf(fav.getBackground()).getCreatedFromResId() != before);

		// Reloading on resume replaces the markers instead of adding a second set.
		controller.pause().resume();
		// The pause and resume above make the screen reload; after settling, the marker count must
		// still be six, not twelve.
		settle();
		assertEquals(6, markers(map));

		((View) map.findViewById(R.id.store_name).getParent().getParent()).performClick();
		// Two levels up from the store name is the view whose tap opens the store screen.
		assertEquals(CarWashSingleStoreActivity.class.getName(), CarSteps.started(activity));

		// "列表" goes back to the store list.
		activity.findViewById(R.id.list).performClick();
		// While the map shows, the view with the list id is the switch. After the tap, that id
		// must resolve to an XListView again, holding six rows.
		TestBackend.await(() -> activity.findViewById(R.id.list) instanceof XListView
				&& rows((ListView) activity.findViewById(R.id.list)) == 6);
	}

	private static View[] markerViews(MapView map) {
		// Markers are the image views among the map's direct children, taken in child order, so
		// index 0 is the first one added.
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof ImageView) {
				views.add(map.getChildAt(i));
			}
		}
		return views.toArray(new View[0]);
	}

	private static int markers(MapView map) {
		return markerViews(map).length;
	}

	@Test
	public void storePageRatesAndFavours() {
		AccountSteps.signInDemo();
		CarWashStoreListActivity activity = openList().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		rowNamed(list, "世纪公园洗车").performClick();
		final CarWashSingleStoreActivity store = CarSteps.next(activity, CarWashSingleStoreActivity.class);
		assertEquals("世纪公园洗车", CarSteps.text(store, R.id.store_name));
		// The balance fills in after a request, so the length of its text is awaited.
		TestBackend.await(() -> ((TextView) store.findViewById(R.id.account_balance)).length() > 0);
		assertEquals("￥ 120.00", CarSteps.text(store, R.id.account_balance));

		store.findViewById(R.id.fav_image).performClick();
		// Toggling the favourite sets the store screen's result to RESULT_OK.
		TestBackend.await(() -> shadowOf(store).getResultCode() == Activity.RESULT_OK);

		// Rated from here, the consume code is offered no more.
		store.findViewById(R.id.assessment).performClick();
		final CarWashAssessmentActivity rate = CarSteps.next(store, CarWashAssessmentActivity.class);
		// Opened from the store, the rating screen receives a reserve_code.
		assertEquals("5210002", rate.getIntent().getStringExtra("reserve_code"));
		((ViewGroup) rate.findViewById(R.id.star_layout)).getChildAt(3).performClick();
		// The star tapped above is the fourth one, at index 3.
		rate.findViewById(R.id.assess).performClick();
		TestBackend.await(() -> rate.isFinishing());
		// Hands the rating screen's result back to the store screen. The store then hides the
		// consume code list and opens later ratings without a reserve_code.
		CarSteps.returnResult(rate, store);
		assertEquals(View.GONE, store.findViewById(R.id.consumecode_list).getVisibility());
		store.findViewById(R.id.assessment).performClick();
		assertNull(shadowOf(store).getNextStartedActivity().getStringExtra("reserve_code"));
	}

	@Test
	public void recordsListTheWashesToRateAndRated() {
		AccountSteps.signInDemo();
		CarWashStoreListActivity activity = openList().get();
		TestBackend.await(() -> ((TextView) activity.findViewById(R.id.account_balance)).length() > 0);
		activity.findViewById(R.id.rbutton).performClick();
		CarWashRecordActivity records = CarSteps.next(activity, CarWashRecordActivity.class);
		final ListView list = (ListView) records.findViewById(R.id.list);
		// The demo account has two wash records: the first still to rate, the second already
		// rated.
		TestBackend.await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("去评价", CarSteps.text(row, R.id.button));
		assertEquals("已评价", CarSteps.text(list.getAdapter().getView(1, null, list), R.id.button));

		// A rated wash opens its rating read-only.
		list.getAdapter().getView(1, null, list).findViewById(R.id.button).performClick();
		CarWashAssessmentActivity rated = CarSteps.next(records, CarWashAssessmentActivity.class);
		assertEquals("洗得很干净", CarSteps.text(rated, R.id.detail));
		// The rating is read-only: the detail field is disabled and the submit button is hidden.
		assertFalse(rated.findViewById(R.id.detail).isEnabled());
		assertEquals(View.GONE, rated.findViewById(R.id.assess).getVisibility());
	}

	@Test
	public void noRecordsSaySo() {
		AccountSteps.signIn("13900139000", "654321");
		final CarWashRecordActivity records = Robolectric.buildActivity(CarWashRecordActivity.class).setup().get();
		// For this account the records request returns nothing, so the list hides and the empty
		// view shows in its place.
		TestBackend.await(() -> records.findViewById(R.id.list).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, records.findViewById(R.id.nodata).getVisibility());
		assertEquals("您目前没有洗车记录哦~", CarSteps.text(records, R.id.nodataTV));
	}

	@Test
	public void rateAWashFromItsRecord() {
		AccountSteps.signInDemo();
		CarWashRecordActivity records = Robolectric.buildActivity(CarWashRecordActivity.class).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.list);
		TestBackend.await(() -> list.getAdapter().getCount() == 2);
		list.getAdapter().getView(0, null, list).findViewById(R.id.button).performClick();
		final CarWashAssessmentActivity rate = CarSteps.next(records, CarWashAssessmentActivity.class);
		((ViewGroup) rate.findViewById(R.id.star_layout)).getChildAt(3).performClick();
		((ViewGroup) rate.findViewById(R.id.score_layout1)).getChildAt(4).performClick();
		// The fifth item in the first score row, at index 4, gives the label 不错.
		assertEquals("不错", CarSteps.text(rate, R.id.score_result));
		((EditText) rate.findViewById(R.id.detail)).setText("很干净");
		rate.findViewById(R.id.assess).performClick();
		TestBackend.await(() -> rate.isFinishing());
		CarSteps.returnResult(rate, records);
		// After the result comes back, the records reload and the first row's button reads 已评价.
		TestBackend.await(() -> "已评价".equals(((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.button)).getText().toString()));
	}

	@Test
	public void rateSignedOutOrWithoutConsumeCodeIsRefused() {
		CarWashStoreListActivity activity = openList().get();
		rowNamed((ListView) activity.findViewById(R.id.list), "陆家嘴精洗店").performClick();
		CarWashSingleStoreActivity store = CarSteps.next(activity, CarWashSingleStoreActivity.class);
		store.findViewById(R.id.assessment).performClick();
		CarWashAssessmentActivity rate = CarSteps.next(store, CarWashAssessmentActivity.class);

		// Signed out: the prompt leads to the sign-in.
		rate.findViewById(R.id.assess).performClick();
		// The positive button of the sign-in prompt leads to the login screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CarSteps.idle();
		assertEquals(LoginActivity.class.getName(), CarSteps.started(rate));

		// Signed in, but this user never washed here.
		AccountSteps.signInDemo();
		rate.findViewById(R.id.assess).performClick();
		// The demo user never paid at this store, so the rating is refused with this hint.
		assertEquals("您未在此洗车店消费，不能评价", AccountSteps.hint());
	}

	@Test
	public void routeStepsToTheStoreAndNavigationAsksToInstall() {
		CarWashStoreListActivity activity = openList().get();
		rowNamed((ListView) activity.findViewById(R.id.list), "陆家嘴精洗店").performClick();
		CarWashSingleStoreActivity store = CarSteps.next(activity, CarWashSingleStoreActivity.class);
		store.findViewById(R.id.address_layout).performClick();
		final TheFourSShopMapActivity route = CarSteps.next(store, TheFourSShopMapActivity.class);
		// The step button appears once the route is ready.
		TestBackend.await(() -> route.findViewById(R.id.next).getVisibility() == View.VISIBLE);
		route.findViewById(R.id.next).performClick();
		MapView map = (MapView) route.findViewById(R.id.map);
		// The step popup is the map's last child.
		TextView popup = (TextView) map.getChildAt(map.getChildCount() - 1);
		// "起点行驶<km>公里": a few kilometres across the city.
		String step = popup.getText().toString();
		// The text has one digit, a dot and one more digit before 公里.
		assertTrue(step, step.matches("起点行驶\\d\\.\\d公里"));
		route.findViewById(R.id.next).performClick();
		popup = (TextView) map.getChildAt(map.getChildCount() - 1);
		// The next step reaches the store, whose name the popup then shows.
		assertEquals("陆家嘴精洗店", popup.getText().toString());

		route.findViewById(R.id.rbutton).performClick();
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CarSteps.idle();
		// Navigation asks to install an app first; accepting starts an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(route).getNextStartedActivity().getAction());
	}

	@Test
	public void routeWithoutKeptPositionCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheFourSShopMapActivity.class);
		WashCarStoreItem item = new WashCarStoreItem();
		item.setName("陆家嘴精洗店");
		item.setLat(31.2397);
		item.setLon(121.4998);
		// The store goes into the intent as a bundle under STOREITEM, carrying only a name and
		// coordinates.
		intent.putExtra("STOREITEM", item.toBundle());
		TheFourSShopMapActivity route = Robolectric.buildActivity(TheFourSShopMapActivity.class, intent).setup().get();
		// With only this store in its intent, the screen finishes during setup.
		assertTrue(route.isFinishing());
	}
}
