package cn.pritevex.app.activity.carmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.entity.response.order.CareQuestionItem;
import cn.pritevex.app.fragments.CareDetailAssessmentFragment;
import cn.pritevex.app.fragments.CareDetailUnReservedFragment;

@RunWith(RobolectricTestRunner.class)
public class CareDetailTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	private static CareDetailActivity open(ReserveMaintainceHomeActivity home, ListView items, int state) {
		ReserveMaintainceHomeTest.row(items, state).performClick();
		CareDetailActivity detail = CarSteps.next(home, CareDetailActivity.class);
		CarSteps.idle();
		return detail;
	}

	@Test
	public void aReservationIsCancelledAndARatingMovesTheItemOn() {
		ReserveMaintainceHomeActivity home = ReserveMaintainceHomeTest.openHome().get();
		ListView items = ReserveMaintainceHomeTest.items(home);

		// reserved: the store page, then the cancel back to "not reserved"
		final CareDetailActivity reserved = open(home, items, 1);
		assertTrue(((TextView) reserved.findViewById(R.id.code)).getText().toString().endsWith(" - 未使用"));
		reserved.findViewById(R.id.four_s_shop).performClick();
		Intent shop = shadowOf(reserved).getNextStartedActivity();
		assertEquals(TheFourSShopActivity.class.getName(), shop.getComponent().getClassName());
		assertNotNull(shop.getStringExtra("storeId"));
		reserved.findViewById(R.id.cancel_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.await(() -> reserved.getFragmentManager().findFragmentById(R.id.fragment_root) instanceof CareDetailUnReservedFragment);
		reserved.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(reserved).getResultCode());

		// to be rated: a rating without text or answers comes back and is shown
		final CareDetailActivity used = open(home, items, 2);
		used.findViewById(R.id.go_evaluate_t).performClick();
		Intent rate = shadowOf(used).getNextStartedActivityForResult().intent;
		assertEquals(FourSStoreAssessmentActivity.class.getName(), rate.getComponent().getClassName());
		Intent rating = new Intent().putExtra("scoreResult", "30/").putParcelableArrayListExtra("question", new ArrayList<CareQuestionItem>());
		shadowOf(used).receiveResult(rate, Activity.RESULT_OK, rating);
		CarSteps.idle();
		assertTrue(used.getFragmentManager().findFragmentById(R.id.fragment_root) instanceof CareDetailAssessmentFragment);
		assertEquals("一般", ((TextView) used.findViewById(R.id.evaluate_score)).getText().toString());

		// and maintained again: the plan of that car
		CarSteps.forgetStarted();
		used.findViewById(R.id.maintain_button).performClick();
		TestBackend.await(() -> shadowOf(used).peekNextStartedActivity() != null);
		Intent plan = shadowOf(used).getNextStartedActivity();
		assertEquals(CarMaintainMainProductActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals(1, plan.getIntExtra("carId", 0));
	}
}
