package cn.pritevex.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.pritevex.app.CarSteps;
import cn.pritevex.app.OrderSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.carmaintain.TheFourSShopActivity;
import cn.pritevex.app.activity.mine.MyOrderListActivity;
import cn.pritevex.app.activity.order.OrderDetailActivity;
import cn.pritevex.app.entity.response.order.OrderListItem;
import cn.pritevex.app.entity.response.order.SubmitOrderResponse;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryTest {

	private MyOrderListActivity list;
	private ShadowActivity.IntentForResult payStart;
	private ActivityController<WXPayEntryActivity> payController;
	private WXPayEntryActivity pay;

	/** Opens the pay screen of the unpaid order the way a user does: its pay button in my orders. */
	@Before
	public void setUp() {
		TestBackend.start();
		list = OrderSteps.openMyOrders();
		payStart = OrderSteps.payFirstOrder(list);
		payController = Robolectric.buildActivity(WXPayEntryActivity.class, payStart.intent).setup();
		pay = payController.get();
	}

	private double payPrice() {
		return Double.parseDouble(CarSteps.text(pay, R.id.pay_price).substring(1));
	}

	/** Waits for the pay result dialog and gives its text. */
	private String awaitResult() {
		TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
	}

	@Test
	public void anUnpaidWeChatPaymentKeepsTheOrderPayableUntilCancelled() {
		pay.findViewById(R.id.pay_button).performClick();
		assertEquals("此次支付将在30分钟后自动取消，\n如已使用红包则同时自动释放，\n可重新在订单中使用", awaitResult());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
		assertEquals(View.GONE, pay.findViewById(R.id.pay_button).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.repeat_pay_button).getVisibility());
		// The payment counts down its 30 minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("重新支付（剩余29分钟）", CarSteps.text(pay, R.id.repeat_pay_button));
		// While paying, the red packets are locked.
		pay.findViewById(R.id.pay_layout11).performClick();
		assertEquals("订单正在支付中，如需更改请点击底部取消支付按钮", ShadowToast.getTextOfLatestToast());

		ShadowAlertDialog.reset();
		pay.findViewById(R.id.repeat_pay_button).performClick();
		awaitResult();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
		// The repayment counts down its own 30 minutes, once a minute.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("重新支付（剩余29分钟）", CarSteps.text(pay, R.id.repeat_pay_button));

		pay.findViewById(R.id.cancel_pay_button).performClick();
		TestBackend.await(() -> pay.findViewById(R.id.pay_button).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, pay.findViewById(R.id.repeat_pay_button).getVisibility());
	}

	@Test
	public void anUnpaidAlipayPaymentShowsTheFailure() {
		pay.findViewById(R.id.pay_way_layout2).performClick();
		pay.findViewById(R.id.pay_button).performClick();
		assertEquals("您的订单支付失败，\n请在付款订单中完成支付", awaitResult());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.cancel_pay_button).getVisibility());
	}

	@Test
	public void aPaidOrderOpensItsDetailAndTheListReloads() {
		// With a member action ticked, the backend prices the order as the screen shows it.
		ListView actions = (ListView) pay.findViewById(R.id.member_special_list);
		actions.getAdapter().getView(1, null, actions).findViewById(R.id.check1).performClick();
		double shown = payPrice();
		WXAPIFactory.setNextPayResult(0);
		pay.findViewById(R.id.pay_button).performClick();
		assertEquals("您的订单已经支付成功", awaitResult());
		SubmitOrderResponse order = new SubmitOrderResponse();
		order.fromBundle(payStart.intent.getBundleExtra("ORDERINFO"));
		// The payment provider's notice reaches the backend.
		BackendServer.get().payOrder(order.getOrderId());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
		TestBackend.await(() -> pay.isFinishing());
		Intent detail = shadowOf(pay).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		OrderListItem paid = new OrderListItem();
		paid.fromBundle(detail.getBundleExtra("order_detail"));
		assertEquals(shown, paid.getPayMoney(), 0.001);
		// its wash coupon row shows the ￥20 wash coupon, not the ￥50 maintenance red packet
		OrderDetailActivity opened = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
		assertEquals("￥20.00", CarSteps.text(opened, R.id.wash_car_coupon));
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		Intent result = shadowOf(pay).getResultIntent();
		assertEquals("0", result.getStringExtra("pay_result"));
		assertEquals(String.valueOf(order.getOrderId()), result.getStringExtra("order_id"));

		// Back in my orders the list is fetched again: the order is paid now.
		shadowOf(list).receiveResult(payStart.intent, Activity.RESULT_OK, result);
		final LinearLayout rows = OrderSteps.rows(list);
		TestBackend.await(() -> rows.getChildAt(0).findViewById(R.id.pay) == null);
		list.findViewById(R.id.need_pay).performClick();
		assertEquals(1, rows.getChildCount());
	}

	@Test
	public void actionsAndRedPacketsChangeThePayPrice() {
		// the plan's discount reads per ten, as its rows do
		assertEquals("8.8折", CarSteps.text(pay, R.id.discount));
		double start = payPrice();
		// The second member action costs half of 160: ticking adds 80, unticking takes it off.
		ListView actions = (ListView) pay.findViewById(R.id.member_special_list);
		View halfPrice = actions.getAdapter().getView(1, null, actions);
		halfPrice.findViewById(R.id.check1).performClick();
		assertEquals(start + 80, payPrice(), 0.001);
		halfPrice.findViewById(R.id.check1).performClick();
		assertEquals(start, payPrice(), 0.001);

		// The largest maintenance red packet (the first one) is chosen; tapping it in the popup
		// clears it, and the price goes up by its amount.
		assertEquals("额外赠送￥50.0洗车基金", CarSteps.text(pay, R.id.red_packet_discount));
		pay.findViewById(R.id.pay_layout11).performClick();
		ListView packets = (ListView) pay.coupons2Popup.getContentView().findViewById(R.id.list);
		packets.getAdapter().getView(0, null, packets).findViewById(R.id.offer_layout).performClick();
		assertEquals("不使用", CarSteps.text(pay, R.id.red_packet_discount));
		assertEquals(start + 50, payPrice(), 0.001);
	}

	@Test
	public void aStoreRowOpensTheStore() {
		ListView stores = (ListView) pay.findViewById(R.id.store_list);
		stores.getAdapter().getView(0, null, stores).performClick();
		Intent store = shadowOf(pay).getNextStartedActivity();
		assertEquals(TheFourSShopActivity.class.getName(), store.getComponent().getClassName());
		assertNotEquals(null, store.getStringExtra("storeId"));
	}

	@Test
	public void weChatReturnsToThePayScreen() {
		// WeChat comes back to the running screen with a new intent; the answer reaches it.
		payController.newIntent(new Intent(pay, WXPayEntryActivity.class));
		pay.findViewById(R.id.pay_button).performClick();
		assertEquals("此次支付将在30分钟后自动取消，\n如已使用红包则同时自动释放，\n可重新在订单中使用", awaitResult());
	}
}
