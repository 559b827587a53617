/*
 * Exercises the care guide screen, which lists the signed-in user's cars. Picking a car loads its
 * brand. A road date and a mileage are validated before the plan screen is opened for that car,
 * and deleting a car reloads the list. Once no car is left, the brand grid pager shows again and
 * the car strip hides. Each test starts the backend, launches the car data and signs in before
 * building the screen.
 */
package cn.pritevex.app.activity.carmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.application.CAApplication;

@RunWith(RobolectricTestRunner.class)
public class BuyCareGuideTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void theSelectedCarsDateAndMileageGiveItsPlanAndTheCarIsDeleted() {
		CarSteps.launch();
		AccountSteps.signInDemo();
		final BuyCareGuideActivity guide = Robolectric.buildActivity(BuyCareGuideActivity.class).setup().get();
		// The demo account already has cars, so the brand grid is hidden from the start.
		assertEquals(View.GONE, guide.findViewById(R.id.gridpager).getVisibility());
		final TextView brand = (TextView) guide.findViewById(R.id.brand_name);
		((Gallery) guide.findViewById(R.id.mycars_scroll)).setSelection(1);
		// Index 1, the second car, was selected above; its brand loads asynchronously and is
		// awaited.
		TestBackend.await(() -> "卡罗拉".equals(brand.getText().toString()));

		TextView date = (TextView) guide.findViewById(R.id.road_date_content);
		date.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month index 2 shows as 03 in the field.
		picker.updateDate(2016, 2, 8);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CarSteps.idle();
		assertEquals("2016-03-08", date.getText().toString());

		TextView miles = (TextView) guide.findViewById(R.id.road_miles_content);
		miles.setText("300000");
		guide.findViewById(R.id.view_maintaince).performClick();
		// 300000 is refused because the mileage must stay below 300000; 8000 is then accepted, and
		// the plan is opened for a result.
		assertEquals("里程必须大于0且小于300000公里", ShadowToast.getTextOfLatestToast());
		miles.setText("8000");
		guide.findViewById(R.id.view_maintaince).performClick();
		TestBackend.await(() -> shadowOf(guide).peekNextStartedActivityForResult() != null);
		Intent plan = shadowOf(guide).getNextStartedActivityForResult().intent;
		assertEquals(CarMaintainMainProductActivity.class.getName(), plan.getComponent().getClassName());
		// carId 2 belongs to the car selected at index 1.
		assertEquals(2, plan.getIntExtra("carId", 0));
		assertNotEquals(null, plan.getBundleExtra("SOLUTION"));

		// a car without maintenance is deleted and the list reloads
		guide.findViewById(R.id.del_car).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The demo account goes from two cars to one, and the brand of the remaining car is shown.
		TestBackend.await(() -> CAApplication.getInstance().getUserCars().size() == 1);
		TestBackend.await(() -> "帕萨特".equals(brand.getText().toString()));
	}

	@Test
	public void deletingTheLastCarShowsTheBrandsAgain() {
		CarSteps.launch();
		// the account's one car, chosen while signed out and added on sign-in
		AccountSteps.keepCar("1001/15000/2015-06-01");
		AccountSteps.signIn("13900139000", "654321");
		AccountSteps.awaitKeptCarAdded();
		final BuyCareGuideActivity guide = Robolectric.buildActivity(BuyCareGuideActivity.class).setup().get();
		// back from choosing a car on the brand grid, the cars are reloaded
		GridView brands = (GridView) ((ViewPager) guide.findViewById(R.id.gridpager)).getChildAt(0);
		// Tapping the first brand starts a screen for a result.
		brands.getAdapter().getView(0, null, brands).performClick();
		// Feeding RESULT_OK back for that screen makes the guide reload its cars and hide the
		// brand grid.
		shadowOf(guide).receiveResult(shadowOf(guide).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		TestBackend.await(() -> guide.findViewById(R.id.gridpager).getVisibility() == View.GONE);
		guide.findViewById(R.id.del_car).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With the account's only car deleted, the brand grid shows again and the car strip hides.
		TestBackend.await(() -> guide.findViewById(R.id.gridpager).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, guide.findViewById(R.id.mycars_layout).getVisibility());
	}
}
