/*
 * Tests the user-info screen opened from the mine tab under Robolectric. It checks the demo user's
 * name and a read-only mobile and opens change-password. It then saves a new name, the select2
 * choice and a phone number. On return the mine tab shows the new name, and a fresh screen after
 * signing in again shows the saved phone and choice.
 */
package cn.pritevex.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.MainScreen;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.main.MainActivity;
import cn.pritevex.app.activity.mine.ChangePasswordActivity;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	/**
	 * Rule providing the openTab and comeBack calls used to open the mine tab and return to it.
	 */
	@Rule
	public MainScreen screen = new MainScreen();

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/**
	 * Each info row is a layout holding its own edit field, so a field is found by the row id
	 * first and then by R.id.edit inside that row.
	 */
	private static EditText field(UserInfoActivity info, int row) {
		return (EditText) info.findViewById(row).findViewById(R.id.edit);
	}

	@Test
	public void editsAreSavedAndTheMineTabShowsTheNewName() {
		CarSteps.launch();
		AccountSteps.signInDemo();
		MainActivity main = screen.openTab(R.id.mine);
		main.findViewById(R.id.user_info).performClick();
		final UserInfoActivity info = CarSteps.next(main, UserInfoActivity.class);

		assertEquals("张先生", field(info, R.id.name).getText().toString());
		assertEquals("13800138000", field(info, R.id.mobile).getText().toString());
		// The mobile is shown but cannot be edited.
		assertFalse(field(info, R.id.mobile).isEnabled());
		info.findViewById(R.id.changepassword).performClick();
		// Change password opens as the next screen; the test goes on with info without coming back
		// from it.
		CarSteps.next(info, ChangePasswordActivity.class);

		field(info, R.id.name).setText("李女士");
		((RadioButton) info.findViewById(R.id.select2)).setChecked(true);
		field(info, R.id.tel).setText("021-55550000");
		info.findViewById(R.id.rbutton).performClick();
		// Saving through rbutton goes to the backend, and the test waits until the screen
		// finishes.
		TestBackend.await(() -> info.isFinishing());

		screen.comeBack();
		assertEquals("李女士", CarSteps.text(main, R.id.my_name));
		// the backend kept the edits: they come back with the next sign-in
		AccountSteps.signInDemo();
		UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("021-55550000", field(again, R.id.tel).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.select2)).isChecked());
	}
}
