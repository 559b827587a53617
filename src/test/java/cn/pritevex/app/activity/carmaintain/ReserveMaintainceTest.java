/*
 * Robolectric check of the reservation screen, opened from the button of a not-reserved row. It
 * waits for two stores, checks the prefilled name and plate, and sees that reserving without a
 * slot shows a toast. It then changes the plate's province through the province picker, tries a
 * full slot at the first store, switches store, and checks that changing the day clears the chosen
 * time. A final reservation returns the item bundle. Day and time are chosen in the popup held in
 * reserve.timePopup, so that popup must be open when pick reads its list.
 */
package cn.pritevex.app.activity.carmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.main.SelectProvinceActivity;
import cn.pritevex.app.entity.response.carservice.EmbbedCareItem;

@RunWith(RobolectricTestRunner.class)
public class ReserveMaintainceTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** Opens the day (0) or time (1) list and picks the row. */
	private static void pick(ReserveMaintainceActivity reserve, int view, int row) {
		reserve.findViewById(view).performClick();
		ListView list = (ListView) reserve.timePopup.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
	}

	@Test
	public void aSlotWithPlacesLeftAtTheCheckedStoreIsReserved() {
		ReserveMaintainceHomeActivity home = CarSteps.openHome().get();
		ListView items = CarSteps.items(home);
		CarSteps.row(items, 0).findViewById(R.id.btn).performClick();
		final ReserveMaintainceActivity reserve = CarSteps.next(home, ReserveMaintainceActivity.class);
		final LinearLayout stores = (LinearLayout) reserve.findViewById(R.id.container);
		// The stores come from the backend after the screen opens.
		TestBackend.await(() -> stores.getChildCount() == 2);
		assertEquals("张先生", CarSteps.text(reserve, R.id.fullname));
		assertEquals("沪", CarSteps.text(reserve, R.id.province));
		assertEquals("A12345", CarSteps.text(reserve, R.id.cardnumber));

		// a slot must be picked first
		reserve.findViewById(R.id.reserve).performClick();
		assertEquals("请选择有剩余名额的时段", ShadowToast.getTextOfLatestToast());

		reserve.findViewById(R.id.province).performClick();
		SelectProvinceActivity provinces = CarSteps.next(reserve, SelectProvinceActivity.class);
		GridView grid = (GridView) provinces.findViewById(R.id.gridview);
		// The first cell of the province grid is picked, and its result is returned to the
		// reservation screen, which shows the new province.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		CarSteps.returnResult(provinces, reserve);
		assertEquals("京", CarSteps.text(reserve, R.id.province));

		// the day after tomorrow at 10:00 is taken at the nearest store, which is checked
		pick(reserve, R.id.date, 1);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 2);
		// Row 1 of the day list is two days from today, formatted as yyyy-MM-dd, so the expected
		// text is computed the same way rather than fixed.
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
		assertEquals(date, CarSteps.text(reserve, R.id.date));
		pick(reserve, R.id.time, 1);
		assertEquals("剩余名额为0，不可选", AccountSteps.hint());
		reserve.timePopup.findViewById(R.id.cancel).performClick();
		// Both the popup and the hint dialog are closed, so later clicks are not caught by them.
		reserve.hideHintDialog();

		// the other store has places then
		stores.getChildAt(1).findViewById(R.id.check).performClick();
		pick(reserve, R.id.time, 1);
		assertEquals("10:00 - 10:30", CarSteps.text(reserve, R.id.time));
		// another day drops the slot, which belonged to the day before
		pick(reserve, R.id.date, 0);
		// The slot belonged to the previous day, so it is cleared and must be picked again.
		assertEquals("", CarSteps.text(reserve, R.id.time));
		pick(reserve, R.id.date, 1);
		pick(reserve, R.id.time, 1);
		reserve.findViewById(R.id.reserve).performClick();
		TestBackend.await(() -> reserve.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reserve).getResultCode());
		EmbbedCareItem reserved = new EmbbedCareItem();
		reserved.fromBundle(shadowOf(reserve).getResultIntent().getBundleExtra("embbed_care_item"));
		// The id is that of the checked second store, not of the first one.
		assertEquals("4s001", reserved.getStoreId());
		assertEquals(date + " 10:00", reserved.getReserveDate());
		// The car number joins the province picked above with the plate text.
		assertEquals("京A12345", reserved.getReserveCarNumber());
		assertTrue(reserved.getReserveCode().matches("\\d+"));
	}
}
