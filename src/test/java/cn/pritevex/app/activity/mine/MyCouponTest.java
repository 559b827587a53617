/*
 * Robolectric tests of the coupon screen. For the demo user the four redeemed entries load, a
 * malformed code is refused on the spot, a valid one is redeemed and adds a fifth entry, and the
 * same code sent again is refused by the backend. A user with nothing redeemed sees the empty
 * text.
 */
package cn.pritevex.app.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pritevex.app.AccountSteps;
import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void historyIsListedAndACodeIsRedeemedOnce() {
		AccountSteps.signInDemo();
		MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		final ListView list = (ListView) coupons.findViewById(R.id.list);
		// The demo user starts with four redeemed entries.
		TestBackend.await(() -> list.getAdapter().getCount() == 4);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("洗车红包： ￥ 20.0", CarSteps.text(row, R.id.exchange_content));

		EditText code = (EditText) coupons.findViewById(R.id.exchange_code);
		code.setText("3000");
		coupons.findViewById(R.id.exchange_button).performClick();
		// "3000" is refused at once, before anything is sent, so hint() reads it without waiting.
		assertEquals("您的输入好像不太对，请重新输入", AccountSteps.hint());

		code.setText("20000000000010");
		coupons.findViewById(R.id.exchange_button).performClick();
		// Redeeming goes through the backend, so the success hint is awaited.
		AccountSteps.awaitHint("优惠码兑换成功");
		TestBackend.await(() -> list.getAdapter().getCount() == 5);

		code.setText("20000000000010");
		coupons.findViewById(R.id.exchange_button).performClick();
		// A code already redeemed is refused as invalid.
		AccountSteps.awaitHint("无效优惠码");
	}

	@Test
	public void aUserWithoutRedeemedCodesSeesTheEmptyText() {
		// This account has no redeemed codes.
		AccountSteps.signIn("13900139000", "654321");
		final MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		TestBackend.await(() -> coupons.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals("您目前没有兑换记录哦~", CarSteps.text(coupons, R.id.nodataTV));
	}
}
