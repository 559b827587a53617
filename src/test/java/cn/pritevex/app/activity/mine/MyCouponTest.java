package cn.pritevex.app.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pritevex.app.AccountSteps;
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
		AccountSteps.signIn("13800138000", "123456");
		MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		final ListView list = (ListView) coupons.findViewById(R.id.list);
		TestBackend.await(() -> list.getAdapter().getCount() == 4);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("洗车红包： ￥ 20.0", ((TextView) row.findViewById(R.id.exchange_content)).getText().toString());

		EditText code = (EditText) coupons.findViewById(R.id.exchange_code);
		code.setText("3000");
		coupons.findViewById(R.id.exchange_button).performClick();
		assertEquals("您的输入好像不太对，请重新输入", AccountSteps.hint());

		code.setText("20000000000010");
		coupons.findViewById(R.id.exchange_button).performClick();
		AccountSteps.awaitHint("优惠码兑换成功");
		TestBackend.await(() -> list.getAdapter().getCount() == 5);

		code.setText("20000000000010");
		coupons.findViewById(R.id.exchange_button).performClick();
		AccountSteps.awaitHint("无效优惠码");
	}

	@Test
	public void aUserWithoutRedeemedCodesSeesTheEmptyText() {
		AccountSteps.signIn("13900139000", "654321");
		final MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		TestBackend.await(() -> coupons.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals("您目前没有兑换记录哦~", ((TextView) coupons.findViewById(R.id.nodataTV)).getText().toString());
	}
}
