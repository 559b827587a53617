/*
 * Tests the maintenance plan screen, opened from the "view next" button of the my-cars screen for
 * the demo account's first car. The first test reads the plan's groups, the prices of the due
 * items and an optional item ticked ahead of time. It also covers the tip screens, the two-visit
 * offer and how back presses step out. The second test places an order, which is refused while
 * signed out and sent after signing in with a kept car. It then follows the pay result that the
 * pay screen hands back through this screen's own result.
 */
package cn.pritevex.app.activity.carmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.mine.MyCarStoreActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.entity.response.order.SubmitOrderResponse;
import cn.pritevex.app.view.CarMaintainProductEmbbedItemView;
import cn.pritevex.app.view.CarMaintainProductEmbbedVIPItemView;
import cn.pritevex.app.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class CarMaintainMainProductTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** The plan of the first car (12000 km), as "view next maintenance" of my cars opens it. */
	private CarMaintainMainProductActivity openPlan() {
		CarSteps.launch();
		AccountSteps.signInDemo();
		final MyCarStoreActivity myCars = Robolectric.buildActivity(MyCarStoreActivity.class).setup().get();
		final TextView model = (TextView) myCars.findViewById(R.id.model);
		TestBackend.await(() -> "帕萨特".equals(model.getText().toString()));
		myCars.findViewById(R.id.view_next).performClick();
		// Awaited because the plan is started only after the car's data has loaded.
		TestBackend.await(() -> shadowOf(myCars).peekNextStartedActivity() != null);
		CarMaintainMainProductActivity plan = CarSteps.next(myCars, CarMaintainMainProductActivity.class);
		// Lets the plan screen finish its pending work before its views are read.
		CarSteps.idle();
		return plan;
	}

	/**
	 * Keeps only the children of the root that are item group views, skipping any other view
	 * between them.
	 */
	private static List<CarMaintainProductEmbbedItemView> groups(Activity plan) {
		ViewGroup root = (ViewGroup) plan.findViewById(R.id.view_root);
		List<CarMaintainProductEmbbedItemView> groups = new ArrayList<CarMaintainProductEmbbedItemView>();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof CarMaintainProductEmbbedItemView) {
				groups.add((CarMaintainProductEmbbedItemView) root.getChildAt(i));
			}
		}
		return groups;
	}

	@Test
	public void thePlansGroupsPricesOptionsAndTwoVisits() {
		CarMaintainMainProductActivity plan = openPlan();
		assertEquals("18个月保养", CarSteps.text(plan, R.id.this_time_mileage));
		assertEquals("24个月保养", CarSteps.text(plan, R.id.next_time_mileage));
		List<CarMaintainProductEmbbedItemView> groups = groups(plan);
		// This plan has four groups; the group at index 1 holds the filters.
		assertEquals(4, groups.size());
		// oil, oil filter and the check are due: 370 at 88%
		assertEquals("￥370.00", plan.originalPrice.getText().toString());
		// 370 × 0.88 = 325.60.
		assertEquals("￥325.60", plan.discountPrice.getText().toString());

		// the air filter is due next time and can be ticked now
		ListView filters = (ListView) groups.get(1).findViewById(R.id.list);
		View airFilter = filters.getAdapter().getView(0, null, filters);
		assertEquals("空气滤清器", CarSteps.text(airFilter, R.id.name));
		airFilter.findViewById(R.id.check1).performClick();
		// Ticking the air filter raises the total to 460, and 460 × 0.88 = 404.80.
		assertEquals("￥404.80", plan.discountPrice.getText().toString());

		airFilter.findViewById(R.id.name).performClick();
		Intent tip = shadowOf(plan).getNextStartedActivity();
		assertEquals(CarMaintainMainProductTips2Activity.class.getName(), tip.getComponent().getClassName());
		assertEquals("过滤进入发动机的空气", tip.getStringExtra("content"));
		plan.findViewById(R.id.tips).performClick();
		assertEquals(CarMaintainMainProductTipsActivity.class.getName(), CarSteps.started(plan));

		// both visits at once: this one (460) and the next (690) at 80%
		plan.findViewById(R.id.double_select).performClick();
		assertEquals(View.GONE, plan.findViewById(R.id.discount_root).getVisibility());
		assertEquals(View.VISIBLE, plan.findViewById(R.id.price_layout).getVisibility());
		// (460 + 690) × 0.8 = 1150 × 0.8 = 920.00; the discount block hides and the price layout
		// shows.
		assertEquals("￥920.00", plan.discountPrice.getText().toString());
		plan.onBackPressed();
		// The first back press only leaves the two-visit view; the second one finishes the screen.
		assertEquals(View.VISIBLE, plan.findViewById(R.id.discount_root).getVisibility());
		plan.onBackPressed();
		assertTrue(plan.isFinishing());
	}

	@Test
	public void anOrderIsPlacedOnlySignedInAndThePayResultIsPassedOn() {
		CarMaintainMainProductActivity plan = openPlan();
		CAApplication.getInstance().logout();
		plan.findViewById(R.id.submit_order).performClick();
		// Signed out, the submit button shows the authorisation error dialog and starts nothing.
		assertEquals(plan.getString(R.string.request_auth_error_content),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// signing in adds the car kept while signed out (a BMW 3), and the order goes out for it
		shadowOf(plan).clearNextStartedActivities();
		AccountSteps.keepCar("4001/15000/2015-06-01");
		AccountSteps.signInDemo();
		// The started screens were cleared above, so this awaits only the screen opened by the
		// order sent on sign-in.
		TestBackend.await(() -> shadowOf(plan).peekNextStartedActivityForResult() != null);
		SubmitOrderResponse kept = new SubmitOrderResponse();
		// The started screen carries the order as an ORDERINFO bundle, which is read back into a
		// response object.
		kept.fromBundle(shadowOf(plan).getNextStartedActivityForResult().intent.getBundleExtra("ORDERINFO"));
		assertEquals("上海宝马静安4S店", kept.getStores().get(0).getName());
		// forget the first order's screen, so that the screen the next order opens is awaited
		shadowOf(plan).clearNextStartedActivities();
		// the page's script (which Robolectric does not run) finds the first offer applies, the second not
		WebChromeClient page = shadowOf((WebView) plan.findViewById(R.id.web)).getWebChromeClient();
		// Each alert message is a pair: whether the offer applies, then the offer's index. The
		// JsResult callback is empty because no reply is checked.
		page.onJsAlert(null, "", "true,0", new JsResult(r -> { }));
		page.onJsAlert(null, "", "false,1", new JsResult(r -> { }));
		CarSteps.idle();
		ViewGroup root = (ViewGroup) plan.findViewById(R.id.view_root);
		boolean offers = false;
		for (int i = 0; i < root.getChildCount(); i++) {
			offers |= root.getChildAt(i) instanceof CarMaintainProductEmbbedVIPItemView;
		}
		// At least one offer group view must now sit under the root.
		assertTrue(offers);
		plan.findViewById(R.id.submit_order).performClick();
		TestBackend.await(() -> shadowOf(plan).peekNextStartedActivityForResult() != null);
		Intent pay = shadowOf(plan).peekNextStartedActivityForResult().intent;
		assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
		SubmitOrderResponse order = new SubmitOrderResponse();
		order.fromBundle(pay.getBundleExtra("ORDERINFO"));
		assertNotEquals(0L, order.getOrderId());
		// Only the offer reported as true ends up in the order.
		assertEquals(1, order.getVips().size());
		assertEquals("上门取送车", order.getVips().get(0).getName());

		// the pay screen answers with its result and the order
		Intent paid = new Intent().putExtra("pay_result", "0").putExtra("order_id", String.valueOf(order.getOrderId()));
		// The pay result and the order id are handed back; the plan screen copies both into its
		// own result and finishes.
		shadowOf(plan).receiveResult(shadowOf(plan).getNextStartedActivityForResult().intent, Activity.RESULT_OK, paid);
		assertTrue(plan.isFinishing());
		assertEquals("0", shadowOf(plan).getResultIntent().getStringExtra("pay_result"));
		assertEquals(String.valueOf(order.getOrderId()), shadowOf(plan).getResultIntent().getStringExtra("order_id"));
	}
}
