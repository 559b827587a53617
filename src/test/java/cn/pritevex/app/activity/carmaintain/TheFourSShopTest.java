/*
 * Robolectric check that a store from the reservation screen's list expands to show its phone,
 * opens its own page, and leads from there to the map screen. Each step is checked against the
 * same store's name, taken from the list row. The page loads its details from the backend, so the
 * test waits for the name before asserting hours and pictures.
 */
package cn.pritevex.app.activity.carmaintain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.response.washcar.FourSStoreItem;

@RunWith(RobolectricTestRunner.class)
public class TheFourSShopTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void theStoreOfAReservationIsShownAndLeadsToItsRoute() {
		ReserveMaintainceHomeActivity home = CarSteps.openHome().get();
		ListView items = CarSteps.items(home);
		CarSteps.row(items, 0).findViewById(R.id.btn).performClick();
		ReserveMaintainceActivity reserve = CarSteps.next(home, ReserveMaintainceActivity.class);
		final LinearLayout stores = (LinearLayout) reserve.findViewById(R.id.container);
		// The store rows are added only after the backend answers.
		TestBackend.await(() -> stores.getChildCount() == 2);
		View store = stores.getChildAt(0);
		// Expanding the row makes its phone number visible.
		store.findViewById(R.id.expand).performClick();
		assertEquals(View.VISIBLE, store.findViewById(R.id.tel).getVisibility());
		store.findViewById(R.id.view).performClick();

		final TheFourSShopActivity shop = CarSteps.next(reserve, TheFourSShopActivity.class);
		TestBackend.await(() -> CarSteps.text(shop, R.id.name).length() > 0);
		assertEquals(CarSteps.text(store, R.id.name), CarSteps.text(shop, R.id.name));
		assertEquals("08:30-18:00", CarSteps.text(shop, R.id.business_time));
		LinearLayout pictures = (LinearLayout) shop.findViewById(R.id.layout);
		// One picture entry is shown, titled from the store's data.
		assertEquals(1, pictures.getChildCount());
		assertEquals("展厅", CarSteps.text(pictures.getChildAt(0), R.id.four_s_shop_pic_title));
		// The store page must have a location to show; it is held as two values.
		assertEquals(2, Utils.getLocLatLng().length);

		shop.findViewById(R.id.map).performClick();
		Intent route = shadowOf(shop).getNextStartedActivity();
		assertEquals(TheFourSShopMapActivity.class.getName(), route.getComponent().getClassName());
		FourSStoreItem item = new FourSStoreItem();
		// The map screen receives the whole store as a bundle under "STOREITEM", rebuilt here to
		// compare names.
		item.fromBundle(route.getBundleExtra("STOREITEM"));
		assertEquals(CarSteps.text(store, R.id.name), item.getName());
	}
}
