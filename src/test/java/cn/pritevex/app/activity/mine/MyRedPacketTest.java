/*
 * Robolectric tests of the red packet screen: for the demo user the first packet shows its amount,
 * type, spending threshold and car type, and the second shows the no-threshold text; a user with
 * no packets sees the empty text.
 */
package cn.pritevex.app.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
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
public class MyRedPacketTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void packetsShowAmountTypeThresholdAndCarType() {
		AccountSteps.signInDemo();
		MyRedPacketActivity packets = Robolectric.buildActivity(MyRedPacketActivity.class).setup().get();
		final ListView list = (ListView) packets.findViewById(R.id.list);
		// The adapter is only set once the packets arrive, so the test waits for it.
		TestBackend.await(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("￥50.0", CarSteps.text(row, R.id.coupon_amount));
		assertEquals("保养红包", CarSteps.text(row, R.id.coupon_title));
		// The first packet can be used from 300 yuan up.
		assertEquals("满300元可用", CarSteps.text(row, R.id.coupon_detail));
		assertEquals("适用车型：通用", CarSteps.text(row, R.id.car_type));
		// The second packet has no threshold and shows "全场通用" instead.
		assertEquals("全场通用", CarSteps.text(list.getAdapter().getView(1, null, list), R.id.coupon_detail));
	}

	@Test
	public void aUserWithoutPacketsSeesTheEmptyText() {
		// This account has no packets.
		AccountSteps.signIn("13900139000", "654321");
		final MyRedPacketActivity packets = Robolectric.buildActivity(MyRedPacketActivity.class).setup().get();
		TestBackend.await(() -> packets.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals("您目前没有红包哦~", CarSteps.text(packets.findViewById(R.id.nodata), R.id.nodataTV));
	}
}
