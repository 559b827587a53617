/*
 * Robolectric checks of the care-item detail screen in each state it is opened in: reserved, not
 * reserved, to be rated and already rated. The first test opens the maintenance home list and uses
 * open() to click a row and take the detail activity that the home list starts. It then drives the
 * screen's buttons and feeds results back with receiveResult, checking which fragment fills
 * R.id.fragment_root after each step. The second test reaches a rated item through the order list
 * instead. The `used` activity is opened in one step and used again at the end, after another
 * detail screen has been opened.
 */
package cn.pritevex.app.activity.carmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import cn.pritevex.app.CarSteps;
import cn.pritevex.app.OrderSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.mine.MyOrderListActivity;
import cn.pritevex.app.entity.response.carservice.CareItem;
import cn.pritevex.app.entity.response.carservice.EmbbedCareItem;
import cn.pritevex.app.entity.response.order.CareQuestionItem;
import cn.pritevex.app.fragments.CareDetailAssessmentFragment;
import cn.pritevex.app.fragments.CareDetailReservedFragment;
import cn.pritevex.app.fragments.CareDetailUnReservedFragment;

@RunWith(RobolectricTestRunner.class)
public class CareDetailTest {

	@Before
	public void setUp() {
		// Every test here talks to the test backend, so it is started again before each test
		// method.
		TestBackend.start();
	}

	/**
	 * Clicks the row picked by state, takes the CareDetailActivity that the home list started and
	 * idles the main thread, so the detail screen has built its fragment before the caller asserts
	 * on it.
	 */
	private static CareDetailActivity open(ReserveMaintainceHomeActivity home, ListView items, int state) {
		CarSteps.row(items, state).performClick();
		CareDetailActivity detail = CarSteps.next(home, CareDetailActivity.class);
		CarSteps.idle();
		return detail;
	}

	@Test
	public void aReservationIsCancelledAndARatingMovesTheItemOn() {
		ReserveMaintainceHomeActivity home = CarSteps.openHome().get();
		ListView items = CarSteps.items(home);

		// reserved: the store page, then the cancel back to "not reserved"
		final CareDetailActivity reserved = open(home, items, 1);
		assertTrue(CarSteps.text(reserved, R.id.code).endsWith(" - 未使用"));
		reserved.findViewById(R.id.four_s_shop).performClick();
		Intent shop = shadowOf(reserved).getNextStartedActivity();
		assertEquals(TheFourSShopActivity.class.getName(), shop.getComponent().getClassName());
		// Only the presence of storeId is checked; its value depends on the backend's data.
		assertNotNull(shop.getStringExtra("storeId"));
		reserved.findViewById(R.id.cancel_button).performClick();
		// The positive button confirms the cancel, which completes asynchronously, so the next
		// line waits for the fragment to switch to the unreserved one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.await(() -> reserved.getFragmentManager().findFragmentById(R.id.fragment_root) instanceof CareDetailUnReservedFragment);
		reserved.onBackPressed();
		// Backing out after a cancel must report RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(reserved).getResultCode());

		// not reserved: the reservation screen's result shows the new code
		final CareDetailActivity free = open(home, items, 0);
		free.findViewById(R.id.maintain_button).performClick();
		// The reservation screen is started for a result; its intent is reused below so
		// receiveResult is matched to that request.
		Intent reserve = shadowOf(free).getNextStartedActivityForResult().intent;
		assertEquals(ReserveMaintainceActivity.class.getName(), reserve.getComponent().getClassName());
		EmbbedCareItem again = new EmbbedCareItem();
		again.setReserveCode("8866");
		again.setReserveDate("2026-12-20 10:00");
		// The result carries the item as a bundle under "embbed_care_item", the same key
		// ReserveMaintainceTest reads from the real reservation screen.
		shadowOf(free).receiveResult(reserve, Activity.RESULT_OK, new Intent().putExtra("embbed_care_item", again.toBundle()));
		CarSteps.idle();
		assertTrue(free.getFragmentManager().findFragmentById(R.id.fragment_root) instanceof CareDetailReservedFragment);
		// The code field is built from the returned reserve code, so "8866" plus the status suffix
		// gives this exact text.
		assertEquals("8866 - 未使用", CarSteps.text(free, R.id.code));

		// to be rated: a rating without text or answers comes back and is shown
		final CareDetailActivity used = open(home, items, 2);
		used.findViewById(R.id.go_evaluate_t).performClick();
		Intent rate = shadowOf(used).getNextStartedActivityForResult().intent;
		assertEquals(FourSStoreAssessmentActivity.class.getName(), rate.getComponent().getClassName());
		// A scoreResult has the form score[?question=answers]/text, as FourSStoreAssessmentTest
		// shows. "30/" is a score of 30 with no answers and empty text, and the question list is
		// empty to match.
		Intent rating = new Intent().putExtra("scoreResult", "30/").putParcelableArrayListExtra("question", new ArrayList<CareQuestionItem>());
		shadowOf(used).receiveResult(rate, Activity.RESULT_OK, rating);
		CarSteps.idle();
		assertTrue(used.getFragmentManager().findFragmentById(R.id.fragment_root) instanceof CareDetailAssessmentFragment);
		// A score of 30 maps to the same label that the rating screen shows for its third star.
		assertEquals("一般", CarSteps.text(used, R.id.evaluate_score));

		// a rating with answers keeps every option of a multiple choice, as its stars show
		final CareDetailActivity answered = open(home, items, 2);
		answered.findViewById(R.id.go_evaluate_t).performClick();
		CareQuestionItem question = new CareQuestionItem();
		question.setId("21506");
		// "21506:2,4;" answers question 21506 with options 2 and 4, and the id matches the
		// CareQuestionItem passed along. The empty text after "/" keeps the rating textless.
		shadowOf(answered).receiveResult(shadowOf(answered).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("scoreResult", "40?question=21506:2,4;/")
						.putParcelableArrayListExtra("question", new ArrayList<CareQuestionItem>(Arrays.asList(question))));
		CarSteps.idle();
		CarSteps.forgetStarted();
		answered.findViewById(R.id.star_layout).performClick();
		CareItem shown = new CareItem();
		// Tapping the stars starts a screen with the item bundled under "CAREITEM"; rebuilding a
		// CareItem from that bundle exposes the answers that the detail screen holds.
		shown.fromBundle(shadowOf(answered).getNextStartedActivity().getBundleExtra("CAREITEM"));
		// Both options of the multiple-choice answer survive the round trip, in the order they
		// were given.
		assertEquals(Arrays.asList(2, 4), shown.getQuestion().get(0).getSelected());

		// and maintained again: the plan of that car
		CarSteps.forgetStarted();
		// `used` has shown the assessment fragment since its rating came back; its maintain button
		// now opens the car's plan, and the await is needed because the plan opens only after a
		// backend call.
		used.findViewById(R.id.maintain_button).performClick();
		TestBackend.await(() -> shadowOf(used).peekNextStartedActivity() != null);
		Intent plan = shadowOf(used).getNextStartedActivity();
		assertEquals(CarMaintainMainProductActivity.class.getName(), plan.getComponent().getClassName());
		// carId 1 is the car whose items the home list shows first.
		assertEquals(1, plan.getIntExtra("carId", 0));
	}

	@Test
	public void aRatedItemOpenedFromTheOrderListIsMaintainedAgain() {
		CarSteps.launch();
		MyOrderListActivity list = OrderSteps.openMyOrders();
		list.findViewById(R.id.used).performClick();
		// The "used" tab lists used items; this row is found by its rated label, and its reserve
		// button opens the detail screen.
		OrderSteps.careRow(list, "已评价").findViewById(R.id.reserve).performClick();
		final CareDetailActivity rated = CarSteps.next(list, CareDetailActivity.class);
		CarSteps.idle();
		rated.findViewById(R.id.maintain_button).performClick();
		TestBackend.await(() -> shadowOf(rated).peekNextStartedActivity() != null);
		// A rated item opened this way offers the same maintain-again path as one opened from the
		// home list.
		assertEquals(CarMaintainMainProductActivity.class.getName(), CarSteps.started(rated));
	}
}
