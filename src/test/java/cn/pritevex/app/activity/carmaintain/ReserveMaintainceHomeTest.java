/*
 * Robolectric check of the maintenance home list. It covers the detail screen opened by a row
 * click, a reservation cancelled through the row button and its confirm dialog, and what the list
 * shows for a second car that has no items. The backend answers asynchronously, so each change is
 * awaited by counting rows per state or by reading text. Switching cars goes through the
 * R.id.mycars_scroll gallery; the coupon, the empty view and the next-plan button then all refer
 * to car 2.
 */
package cn.pritevex.app.activity.carmaintain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ReserveMaintainceHomeTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void anItemOpensItsDetailACancelFreesItAndACarWithoutItemsOffersItsNextPlan() {
		final ReserveMaintainceHomeActivity home = CarSteps.openHome().get();
		final ListView list = CarSteps.items(home);

		// Row 0 holds a not-reserved item.
		CarSteps.row(list, 0).performClick();
		Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CareDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the selected car's brand as "carBrand".
		assertEquals("大众", detail.getStringExtra("carBrand"));

		// cancelling the reservation frees the item
		CarSteps.row(list, 1).findViewById(R.id.btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The cancelled item moves from state 1 to state 0, so the reserved count drops to 0 and
		// the not-reserved count rises to 2.
		TestBackend.await(() -> CarSteps.count(list, 1) == 0 && CarSteps.count(list, 0) == 2);

		// the second car has none: its best coupon and its next plan
		((Gallery) home.findViewById(R.id.mycars_scroll)).setSelection(1);
		final TextView coupon = (TextView) home.findViewById(R.id.coupon);
		// The second car's coupon is loaded after the gallery selection changes, so the text is
		// awaited.
		TestBackend.await(() -> coupon.getText().toString().contains("50"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.no_maintaince).getVisibility());
		assertEquals(0, list.getAdapter().getCount());
		CarSteps.forgetStarted();
		home.findViewById(R.id.view_next).performClick();
		TestBackend.await(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent plan = shadowOf(home).getNextStartedActivity();
		assertEquals(CarMaintainMainProductActivity.class.getName(), plan.getComponent().getClassName());
		// The plan is for car 2 at its mileage of 3000, the same mileage that HomeTabTest reads
		// for that car.
		assertEquals(2, plan.getIntExtra("carId", 0));
		assertEquals(3000, plan.getIntExtra("odo", 0));
	}
}
