/*
 * Robolectric test of the car store screen for the demo user. The shown car follows the gallery
 * selection, and the mileage typed in the odo field is saved to that car in CAApplication's user
 * cars when another car is shown or the screen is left. The next-maintenance button hands the
 * mileage on as an int extra. A car with bought maintenance cannot be deleted, while one without
 * can, after a confirmation.
 */
package cn.pritevex.app.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.carmaintain.CarMaintainMainProductActivity;
import cn.pritevex.app.application.CAApplication;

@RunWith(RobolectricTestRunner.class)
public class MyCarStoreTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void carsAreShownEditedPlannedAndOnlyOneWithoutMaintenanceIsDeleted() {
		// CarSteps.launch runs before sign-in here, as in the city tests.
		CarSteps.launch();
		AccountSteps.signInDemo();
		final MyCarStoreActivity myCars = Robolectric.buildActivity(MyCarStoreActivity.class).setup().get();
		final TextView model = (TextView) myCars.findViewById(R.id.model);
		// The first car's model fills in after loading, so the test waits for it.
		TestBackend.await(() -> "帕萨特".equals(model.getText().toString()));
		ListView bought = (ListView) myCars.findViewById(R.id.list);
		// Four items of bought maintenance are listed for the first car.
		assertEquals(4, bought.getAdapter().getCount());

		// the first car has bought maintenance, so it stays
		myCars.findViewById(R.id.delete_car).performClick();
		assertEquals(myCars.getString(R.string.my_carstore_cannot_delete_car), AccountSteps.hint());
		// Closes the hint so later dialogs are not read behind it.
		myCars.hideHintDialog();

		final Gallery gallery = (Gallery) myCars.findViewById(R.id.mycars_scroll);
		// Shows the second car; the model text changes to 卡罗拉 once it is loaded.
		gallery.setSelection(1);
		TestBackend.await(() -> "卡罗拉".equals(model.getText().toString()));
		EditText odo = (EditText) myCars.findViewById(R.id.odo);
		odo.setText("0");
		// A mileage of 0 is not kept; the field ends up empty.
		assertEquals("", odo.getText().toString());
		odo.setText("25000");

		// the next maintenance opens the plan with the mileage as a number
		myCars.findViewById(R.id.view_next).performClick();
		TestBackend.await(() -> shadowOf(myCars).peekNextStartedActivity() != null);
		Intent plan = shadowOf(myCars).getNextStartedActivity();
		assertEquals(CarMaintainMainProductActivity.class.getName(), plan.getComponent().getClassName());
		// The mileage goes as an int extra, 25000, with the shown car's id, 2.
		assertEquals(25000, plan.getIntExtra("odo", 0));
		assertEquals(2, plan.getIntExtra("carId", 0));

		// the edit is kept when another car is shown
		gallery.setSelection(0);
		TestBackend.await(() -> "帕萨特".equals(model.getText().toString()));
		// Index 1 is the car whose mileage was typed, and it keeps 25000 after the switch.
		assertEquals(25000, CAApplication.getInstance().getUserCars().get(1).getOdo());

		// a mileage too long for a number is not kept
		int kept = CAApplication.getInstance().getUserCars().get(0).getOdo();
		// Eleven digits go past the int maximum of 2147483647, so the first car keeps its mileage
		// after the switch.
		odo.setText("99999999999");
		gallery.setSelection(1);
		TestBackend.await(() -> "卡罗拉".equals(model.getText().toString()));
		assertEquals(kept, CAApplication.getInstance().getUserCars().get(0).getOdo());
		// The shown car has no bought maintenance, so the delete now asks for confirmation instead
		// of showing the hint.
		myCars.findViewById(R.id.delete_car).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.await(() -> CAApplication.getInstance().getUserCars().size() == 1);

		// the shown car's edit is saved on leaving
		TestBackend.await(() -> "帕萨特".equals(model.getText().toString()));
		odo.setText("31000");
		myCars.onBackPressed();
		// Back saves the typed mileage on the one car left, at index 0.
		assertEquals(31000, CAApplication.getInstance().getUserCars().get(0).getOdo());
	}
}
