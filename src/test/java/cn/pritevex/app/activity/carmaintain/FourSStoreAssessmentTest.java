/*
 * Robolectric check of the store rating screen, opened from a to-be-rated row (position 2) of the
 * maintenance home list. The test sets the stars, answers the questionnaire through the option
 * grids and enters text. It first submits with the questionnaire incomplete, then checks the
 * scoreResult string that a valid submission returns. The result is handed back to the home list,
 * which is paused and resumed so it reloads. A rated row then reopens the screen read-only.
 */
package cn.pritevex.app.activity.carmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class FourSStoreAssessmentTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** Taps option n of question q. */
	private static void tap(LinearLayout questions, int q, int n) {
		GridView grid = (GridView) questions.getChildAt(q).findViewById(R.id.gridview);
		grid.getAdapter().getView(n, null, grid).findViewById(R.id.checkbox).performClick();
	}

	@Test
	public void theStoreIsRatedWithStarsAnswersAndTextAndTheRatingIsShownReadOnly() {
		ActivityController<ReserveMaintainceHomeActivity> homeController = CarSteps.openHome();
		ReserveMaintainceHomeActivity home = homeController.get();
		final ListView items = CarSteps.items(home);
		CarSteps.row(items, 2).findViewById(R.id.btn).performClick();
		final FourSStoreAssessmentActivity rate = CarSteps.next(home, FourSStoreAssessmentActivity.class);
		final LinearLayout questions = (LinearLayout) rate.findViewById(R.id.question_container);
		// The three questions arrive from the backend after the screen opens, so the test waits
		// for their views before tapping.
		TestBackend.await(() -> questions.getChildCount() == 3);

		((ViewGroup) rate.findViewById(R.id.star_layout)).getChildAt(2).performClick();
		// The third star (child 2) gives this label; the score it stands for is the 30 that starts
		// the result string below.
		assertEquals("一般", CarSteps.text(rate, R.id.score_result));
		// the first question taken back is unanswered again
		tap(questions, 0, 0);
		// The second tap on the same option unchecks it, so question 0 is unanswered again.
		tap(questions, 0, 0);
		tap(questions, 2, 1);
		rate.findViewById(R.id.assess).performClick();
		// Question 1 was never touched and question 0 was unchecked, so submitting shows the
		// questionnaire hint instead of finishing.
		assertEquals("请完成问卷", AccountSteps.hint());
		rate.hideHintDialog();

		tap(questions, 0, 0);
		tap(questions, 1, 0);
		// Option numbers in the result are the tapped positions plus one. Position 0 of question 0
		// gives 21495:1, positions 0 and 2 of question 1 give 21506:1,3, and position 1 of
		// question 2, tapped earlier, gives 21510:2.
		tap(questions, 1, 2);
		((EditText) rate.findViewById(R.id.detail)).setText("态度很好/效率高");
		rate.findViewById(R.id.assess).performClick();
		// Submitting posts to the backend and finishes only after it answers.
		TestBackend.await(() -> rate.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
		assertEquals("30?question=21495:1;21506:1,3;21510:2/态度很好/效率高",
				shadowOf(rate).getResultIntent().getStringExtra("scoreResult"));

		// back on the list the item is rated, and a rating opens read-only
		CarSteps.returnResult(rate, home);
		homeController.pause().resume();
		// After the resume the list reloads, and the rated item joins the rows in state 3, giving
		// two.
		TestBackend.await(() -> CarSteps.count(items, 3) == 2);
		CarSteps.row(items, 3).findViewById(R.id.btn).performClick();
		FourSStoreAssessmentActivity rated = CarSteps.next(home, FourSStoreAssessmentActivity.class);
		EditText text = (EditText) rated.findViewById(R.id.detail);
		assertFalse(text.isEnabled());
		assertEquals("态度很好/效率高", text.getText().toString());
		// A rated item opens read-only: the text is disabled and keeps the submitted text, there
		// is no submit button, and all three questions are still shown.
		assertEquals(View.GONE, rated.findViewById(R.id.assess).getVisibility());
		assertEquals(3, ((LinearLayout) rated.findViewById(R.id.question_container)).getChildCount());
	}
}
