package cn.pritevex.app;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import cn.pritevex.app.activity.mine.MyOrderListActivity;

/**
 * Steps the order and payment tests share: my orders of the demo account, and the pay screen of
 * its unpaid order (the first row) opened from there.
 */
public final class OrderSteps {

	private OrderSteps() {
	}

	/** Signs in as the demo account and opens my orders once the rows are shown. */
	public static MyOrderListActivity openMyOrders() {
		AccountSteps.signInDemo();
		MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		final LinearLayout rows = rows(list);
		TestBackend.await(() -> rows.getChildCount() > 0);
		// the bought maintenance comes in its own reply: wait for it on its tab, then go back
		list.findViewById(R.id.unused).performClick();
		TestBackend.await(() -> rows.getChildCount() > 0);
		list.findViewById(R.id.all).performClick();
		return list;
	}

	public static LinearLayout rows(MyOrderListActivity list) {
		return (LinearLayout) list.findViewById(R.id.container);
	}

	/** The maintenance row whose button shows the text (on the unused or used tab), or null. */
	public static View careRow(MyOrderListActivity list, String button) {
		LinearLayout rows = rows(list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (button.equals(CarSteps.text(rows.getChildAt(i), R.id.reserve))) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the unpaid order's pay button; gives what the list starts (the pay screen, for a result). */
	public static ShadowActivity.IntentForResult payFirstOrder(MyOrderListActivity list) {
		rows(list).getChildAt(0).findViewById(R.id.pay).performClick();
		final ShadowActivity shadow = shadowOf(list);
		TestBackend.await(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		shadow.clearNextStartedActivities();
		return started;
	}
}
