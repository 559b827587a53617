package cn.pritevex.app.activity.carmaintain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.entity.response.carservice.CareItem;

@RunWith(RobolectricTestRunner.class)
public class ReserveMaintainceHomeTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** Signs in and opens the reservation home, showing the four items of the first car. */
	static ActivityController<ReserveMaintainceHomeActivity> openHome() {
		CarSteps.launch();
		AccountSteps.signIn("13800138000", "123456");
		ActivityController<ReserveMaintainceHomeActivity> home = Robolectric.buildActivity(ReserveMaintainceHomeActivity.class).setup();
		final ListView list = items(home.get());
		TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		return home;
	}

	static ListView items(ReserveMaintainceHomeActivity home) {
		return (ListView) home.findViewById(R.id.list);
	}

	/** The row of the first shown item in the state. */
	static View row(ListView list, int state) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((CareItem) list.getAdapter().getItem(i)).getState() == state) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	static int count(ListView list, int state) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			n += ((CareItem) list.getAdapter().getItem(i)).getState() == state ? 1 : 0;
		}
		return n;
	}

	static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void eachStateLeadsOnACancelFreesTheItemAndACarWithoutItemsOffersItsNextPlan() {
		final ReserveMaintainceHomeActivity home = openHome().get();
		final ListView list = items(home);

		row(list, 0).findViewById(R.id.btn).performClick();
		Intent reserve = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(ReserveMaintainceActivity.class.getName(), started(reserve));
		row(list, 2).findViewById(R.id.btn).performClick();
		assertEquals(FourSStoreAssessmentActivity.class.getName(), started(shadowOf(home).getNextStartedActivityForResult().intent));
		Button rated = (Button) row(list, 3).findViewById(R.id.btn);
		assertEquals("已评价", rated.getText().toString());
		rated.performClick();
		assertEquals(FourSStoreAssessmentActivity.class.getName(), started(shadowOf(home).getNextStartedActivity()));
		row(list, 0).performClick();
		Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CareDetailActivity.class.getName(), started(detail));
		assertEquals("大众", detail.getStringExtra("carBrand"));

		// cancelling the reservation frees the item
		row(list, 1).findViewById(R.id.btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.await(() -> count(list, 1) == 0 && count(list, 0) == 2);

		// the second car has none: its best coupon and its next plan
		((Gallery) home.findViewById(R.id.mycars_scroll)).setSelection(1);
		final TextView coupon = (TextView) home.findViewById(R.id.coupon);
		TestBackend.await(() -> coupon.getText().toString().contains("50"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.no_maintaince).getVisibility());
		assertEquals(0, list.getAdapter().getCount());
		CarSteps.forgetStarted();
		home.findViewById(R.id.view_next).performClick();
		TestBackend.await(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent plan = shadowOf(home).getNextStartedActivity();
		assertEquals(CarMaintainMainProductActivity.class.getName(), started(plan));
		assertEquals(2, plan.getIntExtra("carId", 0));
		assertEquals(3000, plan.getIntExtra("odo", 0));
	}
}
