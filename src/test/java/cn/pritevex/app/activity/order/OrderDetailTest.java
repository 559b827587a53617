/*
 * Checks the order detail screen under Robolectric, reached either from the my-orders list or from
 * a finished WeChat payment. setUp starts the test backend and opens the list before each test,
 * and both tests pick orders by row position, so they rely on which order sits in which row.
 * Robolectric only records started intents, so each next screen is built by hand from the intent
 * the previous one recorded. The first test checks a paid order's fields and its reservation path,
 * and the second checks that an unpaid order blocks reservation and reopens payment.
 */
package cn.pritevex.app.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.pritevex.app.CarSteps;
import cn.pritevex.app.OrderSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.carmaintain.ReserveMaintainceActivity;
import cn.pritevex.app.activity.mine.MyOrderListActivity;
import cn.pritevex.app.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	/**
	 * Rebuilt fresh for every test by setUp, so no test sees screens or clicks left over from
	 * another.
	 */
	private MyOrderListActivity list;
	private LinearLayout rows;

	@Before
	public void setUp() {
		TestBackend.start();
		list = OrderSteps.openMyOrders();
		rows = OrderSteps.rows(list);
	}

	@Test
	public void aPaidOrderShowsItsVisitsAndChannelAndOffersTheReservation() {
		// The paid order with two visits, paid by WeChat.
		String date = CarSteps.text(rows.getChildAt(2), R.id.date);
		// The click only records an intent on the list's shadow; the detail is built from that
		// same intent so it gets the extras the list put in.
		rows.getChildAt(2).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
		assertEquals(date, CarSteps.text(detail, R.id.time_text));
		assertEquals("15000公里保养 + 20000公里保养", CarSteps.text(detail, R.id.item_name_text));
		assertEquals(3, ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount());
		// For this order, paid by WeChat, the second product block and the first pay-way row are
		// visible, while the second pay-way row and the pay button are hidden.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.product2_layout).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_way_layout1).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.pay_way_layout2).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.pay_button).getVisibility());

		detail.findViewById(R.id.reverse_button).performClick();
		Intent reserve = shadowOf(detail).getNextStartedActivity();
		assertEquals(ReserveMaintainceActivity.class.getName(), reserve.getComponent().getClassName());
		// it gets the first visit's product id, so its stores load
		ReserveMaintainceActivity stores = Robolectric.buildActivity(ReserveMaintainceActivity.class, reserve).setup().get();
		// Stores load asynchronously, so the test polls with TestBackend.await until the container
		// holds the two stores the backend returns for that product.
		TestBackend.await(() -> ((LinearLayout) stores.findViewById(R.id.container)).getChildCount() == 2);
	}

	@Test
	public void anOrderNotYetPaidAsksForPaymentFirst() {
		// WeChat reports the payment before the backend has it: the detail shows the order unpaid.
		WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
				OrderSteps.payFirstOrder(list).intent).setup().get();
		// The next pay result is primed before the click, because the click is what triggers the
		// payment that reports it.
		WXAPIFactory.setNextPayResult(0);
		pay.findViewById(R.id.pay_button).performClick();
		TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		result.findViewById(R.id.ok).performClick();
		// Confirming the result dialog makes the pay screen finish and record the detail screen as
		// started; waiting for isFinishing makes sure that intent exists before it is read.
		TestBackend.await(() -> pay.isFinishing());
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				shadowOf(pay).getNextStartedActivity()).setup().get();

		detail.findViewById(R.id.reverse_button).performClick();
		assertEquals("请先支付再尝试预约!", ShadowToast.getTextOfLatestToast());
		ShadowActivity shadow = shadowOf(detail);
		// Clearing the started queue means the peek below only sees what the pay click starts.
		shadow.clearNextStartedActivities();
		detail.findViewById(R.id.pay_button).performClick();
		TestBackend.await(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult again = shadow.getNextStartedActivityForResult();
		assertEquals(WXPayEntryActivity.class.getName(), again.intent.getComponent().getClassName());
		// The payment screen is started for a result, and the test pins its request code to 60001.
		assertEquals(60001, again.requestCode);

		// Back after the payment opens my orders.
		detail.onBackPressed();
		// After a payment, back does not simply close the detail: it starts the my-orders list,
		// which is what CarSteps.started reports.
		assertEquals(MyOrderListActivity.class.getName(), CarSteps.started(detail));
	}
}
