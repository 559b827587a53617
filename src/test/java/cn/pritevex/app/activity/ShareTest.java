/*
 * Signs in as the demo account, opens the share screen, waits until its recommended-users list
 * holds two rows and checks the first row, then taps the share button, picks btn1 in the dialog it
 * shows and checks the text that goes out through the system chooser.
 */
package cn.pritevex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void setUp() {
		// Fresh backend state before each test, so the demo account has exactly the two
		// recommended users the list is awaited for.
		TestBackend.start();
	}

	@Test
	public void recommendedUsersAreListedAndTheWeixinTextIsShared() {
		AccountSteps.signInDemo();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		final ListView list = (ListView) share.findViewById(R.id.list);
		// The rows come in a backend reply, so the main looper is run until the adapter counts
		// two.
		TestBackend.await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("13700001111", CarSteps.text(row, R.id.mobile));
		// Only the length of the date is checked, so the test holds whatever day the backend
		// gives.
		assertEquals(10, ((TextView) row.findViewById(R.id.date)).getText().length());

		share.findViewById(R.id.button).performClick();
		Dialog select = ShadowDialog.getLatestDialog();
		select.findViewById(R.id.btn1).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		// The chooser carries the real send intent in EXTRA_INTENT, as Intent.createChooser builds
		// it.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("我在用爱车助手保养洗车，注册即送红包", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
