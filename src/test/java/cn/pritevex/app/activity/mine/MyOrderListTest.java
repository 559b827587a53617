/*
 * Robolectric tests of the order list. setUp opens the list through OrderSteps and keeps its row
 * container, and each test then switches tabs, enters edit mode or presses row buttons. The "all",
 * need_pay and paid tabs show orders, while unused and used show bought maintenance. Maintenance
 * buttons start other screens for a result with set request codes, and a result coming back
 * reloads the maintenance. A user with no orders sees the empty text.
 */
package cn.pritevex.app.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.OrderSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.carmaintain.CareDetailActivity;
import cn.pritevex.app.activity.carmaintain.FourSStoreAssessmentActivity;
import cn.pritevex.app.activity.carmaintain.ReserveMaintainceActivity;
import cn.pritevex.app.entity.response.carservice.CareItem;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListTest {

	/**
	 * Set in setUp before every test; each test reads and drives the same screen.
	 */
	private MyOrderListActivity list;
	/**
	 * The row container that every tab fills; counts are read from its children.
	 */
	private LinearLayout rows;

	@Before
	public void setUp() {
		TestBackend.start();
		list = OrderSteps.openMyOrders();
		rows = OrderSteps.rows(list);
	}

	@Test
	public void tabsShowOrdersAndBoughtMaintenance() {
		// All: the unpaid, the paying and the three paid orders, newest first.
		assertEquals(5, rows.getChildCount());
		// The newest order comes first.
		assertEquals("-15000公里保养", CarSteps.text(rows.getChildAt(0), R.id.item1));
		list.findViewById(R.id.need_pay).performClick();
		// 2 unpaid and 3 paid add up to the 5 shown under all.
		assertEquals(2, rows.getChildCount());
		list.findViewById(R.id.paid).performClick();
		assertEquals(3, rows.getChildCount());
		// Unused maintenance: to reserve (state 0) and reserved (state 1).
		list.findViewById(R.id.unused).performClick();
		assertEquals(2, rows.getChildCount());
		// Under unused, the first row's button offers a reservation.
		assertEquals("立即预约", CarSteps.text(rows.getChildAt(0), R.id.reserve));
		list.findViewById(R.id.used).performClick();
		assertEquals(2, rows.getChildCount());
	}

	@Test
	public void editModeDeletesAnUnpaidOrder() {
		// The right button turns on edit mode and shows the hint that only unpaid orders can be
		// deleted.
		list.findViewById(R.id.rbutton).performClick();
		assertEquals("只有待付款订单才能删除哦~", AccountSteps.hint());
		// Only the unpaid order (state 0) can be deleted.
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.delete).getVisibility());
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.delete).getVisibility());
		rows.getChildAt(0).findViewById(R.id.delete).performClick();
		assertEquals(4, rows.getChildCount());
		// Leaving edit mode reloads the list; the server no longer has the order.
		list.findViewById(R.id.rbutton).performClick();
		// A fresh screen reloads from the backend, so its count shows the delete reached the
		// server.
		MyOrderListActivity again = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		LinearLayout againRows = OrderSteps.rows(again);
		TestBackend.await(() -> againRows.getChildCount() == 4);
		again.findViewById(R.id.need_pay).performClick();
		// Of the 2 unpaid orders, 1 is left.
		assertEquals(1, againRows.getChildCount());
	}

	@Test
	public void cancellingAReservationReloadsTheMaintenance() {
		list.findViewById(R.id.unused).performClick();
		// careRow picks the row by its button text, here the reserved item that offers a cancel.
		OrderSteps.careRow(list, "取消预约").findViewById(R.id.reserve).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the cancel, both unused rows offer a reservation again.
		TestBackend.await(() -> "立即预约".equals(CarSteps.text(rows.getChildAt(0), R.id.reserve))
				&& "立即预约".equals(CarSteps.text(rows.getChildAt(1), R.id.reserve)));
	}

	/**
	 * Checks both the started screen and the request code its result will come back under.
	 */
	private static void assertStarted(Class<?> screen, int requestCode, ShadowActivity.IntentForResult started) {
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
	}

	@Test
	public void maintenanceButtonsOpenTheirScreensAndTheirResultsReload() {
		ShadowActivity shadow = shadowOf(list);
		list.findViewById(R.id.used).performClick();
		OrderSteps.careRow(list, "立即评价").findViewById(R.id.reserve).performClick();
		assertStarted(FourSStoreAssessmentActivity.class, 800003, shadow.getNextStartedActivityForResult());
		list.findViewById(R.id.unused).performClick();
		OrderSteps.careRow(list, "立即预约").findViewById(R.id.reserve).performClick();
		assertStarted(ReserveMaintainceActivity.class, 800001, shadow.getNextStartedActivityForResult());
		// A click on the row itself, not its button, opens the detail.
		OrderSteps.careRow(list, "取消预约").performClick();
		ShadowActivity.IntentForResult detail = shadow.getNextStartedActivityForResult();
		assertStarted(CareDetailActivity.class, 800002, detail);

		// The store serves the reserved maintenance; back from its detail it is no longer unused.
		CareItem reserved = new CareItem();
		// The detail intent carries the care item as a bundle under "CAREITEM"; its reserve code
		// is read from there.
		reserved.fromBundle(detail.intent.getBundleExtra("CAREITEM"));
		BackendServer.get().consumeCare(reserved.getReserveCode(), 16000);
		// Delivers the detail's RESULT_OK to the list as if it had returned, which triggers the
		// reload.
		shadow.receiveResult(detail.intent, Activity.RESULT_OK, null);
		// With the reserved item used up, one unused row is left of the two.
		TestBackend.await(() -> rows.getChildCount() == 1);
	}

	@Test
	public void aUserWithoutOrdersSeesTheEmptyText() {
		// This account has no orders, so the empty view is expected.
		AccountSteps.signIn("13900139000", "654321");
		final MyOrderListActivity empty = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		TestBackend.await(() -> empty.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals("暂时没有数据哦~", CarSteps.text(empty.findViewById(R.id.nodata), R.id.nodataTV));
	}
}
