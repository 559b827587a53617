/*
 * Walks, under Robolectric, through adding a car with the four-level picker opened from the
 * my-cars screen. Each level is built from the intent its parent recorded, a row is tapped, and
 * CarSteps.next yields the next level. The mileage screen then checks the earliest allowed road
 * date and the mileage limit before it opens the maintenance plan. Backing out passes RESULT_OK
 * down the chain by hand with CarSteps.returnResult, and the test ends once the application's car
 * list has been reloaded.
 */
package cn.pritevex.app.activity.selectcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.carmaintain.CarMaintainMainProductActivity;
import cn.pritevex.app.activity.mine.MyCarStoreActivity;
import cn.pritevex.app.application.CAApplication;

@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void aCarChosenDownTheTreeGetsItsPlanAndIsKept() {
		CarSteps.launch();
		// The demo account is signed in before my cars is built, since the final count is of that
		// account's cars.
		AccountSteps.signInDemo();
		MyCarStoreActivity myCars = Robolectric.buildActivity(MyCarStoreActivity.class).setup().get();
		myCars.findViewById(R.id.rbutton).performClick();

		// brand, series, model, then the second year of 帕萨特
		SelectCarFirstLevelActivity brands = CarSteps.next(myCars, SelectCarFirstLevelActivity.class);
		CarSteps.tapRow((ListView) brands.findViewById(R.id.list), 0);
		SelectCarSecondLevelActivity series = CarSteps.next(brands, SelectCarSecondLevelActivity.class);
		CarSteps.tapRow((ListView) series.findViewById(R.id.list), 0);
		SelectCarThirdLevelActivity models = CarSteps.next(series, SelectCarThirdLevelActivity.class);
		CarSteps.tapRow((ListView) models.findViewById(R.id.list), 0);
		SelectCarFourthLevelActivity years = CarSteps.next(models, SelectCarFourthLevelActivity.class);
		// The header joins the three choices made above with ' > '.
		assertEquals("大众 > 上汽大众 > 帕萨特", CarSteps.text(years, R.id.name));
		CarSteps.tapRow((ListView) years.findViewById(R.id.list), 1);
		SelectCarSetMileageActivity mileage = CarSteps.next(years, SelectCarSetMileageActivity.class);
		assertEquals("帕萨特", CarSteps.text(mileage, R.id.series_desc));
		final ListView stores = (ListView) mileage.findViewById(R.id.list);
		// The adapter is only set once the backend answers, so the wait checks for null before it
		// counts the two stores.
		TestBackend.await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 2);

		// the date picker runs from January of the model's year
		mileage.findViewById(R.id.roadDate).performClick();
		Calendar min = Calendar.getInstance();
		min.setTimeInMillis(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate());
		// The picker's minimum date is read back into a Calendar; for the year row chosen above
		// its year is 2015.
		assertEquals(2015, min.get(Calendar.YEAR));
		ShadowDialog.getLatestDialog().dismiss();

		EditText mileageEdit = (EditText) mileage.findViewById(R.id.mileageEdit);
		mileageEdit.setText("600000");
		mileage.findViewById(R.id.maintain_button).performClick();
		// 600000 is refused with the selectcar_setmiles_hint toast; the retry below with 15000
		// goes through.
		assertEquals(mileage.getString(R.string.selectcar_setmiles_hint), ShadowToast.getTextOfLatestToast());

		mileageEdit.setText("15000");
		mileage.findViewById(R.id.maintain_button).performClick();
		// the screens of the tree are still listed as started: wait for the plan on top of them
		TestBackend.await(() -> CarMaintainMainProductActivity.class.getName().equals(
				shadowOf(mileage).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		// The plan intent carries typeId 1002 for this model and year, the entered 15000 as odo,
		// and a carId above zero.
		Intent plan = shadowOf(mileage).getNextStartedActivityForResult().intent;
		assertEquals(CarMaintainMainProductActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals("1002", plan.getStringExtra("typeId"));
		assertEquals(15000, plan.getIntExtra("odo", 0));
		assertTrue(plan.getIntExtra("carId", 0) > 0);

		// back closes the chain with OK, and the list of cars is reloaded with the new one
		mileage.onBackPressed();
		// Back on the mileage screen sets RESULT_OK; each returnResult then hands that result to
		// the parent, which finishes in turn, as the brand list's isFinishing shows.
		assertEquals(Activity.RESULT_OK, shadowOf(mileage).getResultCode());
		CarSteps.returnResult(mileage, years);
		CarSteps.returnResult(years, models);
		CarSteps.returnResult(models, series);
		CarSteps.returnResult(series, brands);
		assertTrue(brands.isFinishing());
		CarSteps.returnResult(brands, myCars);
		// The reload is asynchronous, so the test polls until the application's car list is
		// non-null and holds three entries, the new car among them.
		TestBackend.await(() -> CAApplication.getInstance().getUserCars() != null
				&& CAApplication.getInstance().getUserCars().size() == 3);
	}
}
