/*
 * Robolectric test of the message list. receive writes push messages into DatabaseHelper for the
 * current user, and MessageActivity lists them from there. The test then deletes one row through
 * the long-press dialog and clears the rest with the right button, checking the count and the
 * empty text after each step.
 */
package cn.pritevex.app.activity.mine;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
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
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.database.DatabaseHelper;
import cn.pritevex.app.database.table.MessageTable;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** Stores a push message for the signed-in user, as the push service would. */
	private static void receive(String id, String content, long time) {
		MessageTable.PushMessage msg = new MessageTable.PushMessage();
		msg.umengId = id;
		msg.content = content;
		msg.userId = CAApplication.getInstance().getCurrentUser().getId();
		// Stored as unread, so the row shows its new-message mark.
		msg.unread = true;
		// The receive time is in milliseconds since the epoch.
		msg.receiveTime = time;
		DatabaseHelper.getInstance(CAApplication.getInstance()).insertPushMessage(msg);
	}

	@Test
	public void messagesAreListedDeletedOneByOneAndCleared() {
		// Must run before receive, which reads the current user.
		AccountSteps.signInDemo();
		receive("m1", "您的保养订单已支付", 1700000000000L);
		receive("m2", "洗车红包已到账", 1700100000000L);

		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.newmsg).getVisibility());
		// Only the length of the date text is checked, not its digits.
		assertEquals(10, ((TextView) row.findViewById(R.id.date)).getText().length());

		// Calls the long-press listener directly with position 0, which opens the delete
		// confirmation.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the delete's posted work run before the adapter is counted.
		CarSteps.idle();
		assertEquals(1, list.getAdapter().getCount());

		// The right button asks to clear all messages; confirming empties the list and shows the
		// empty text.
		messages.findViewById(R.id.rbutton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CarSteps.idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.nodata).getVisibility());
		assertEquals("您目前没有消息哦~", CarSteps.text(messages, R.id.nodataTV));
	}
}
