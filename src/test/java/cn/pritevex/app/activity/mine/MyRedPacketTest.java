package cn.pritevex.app.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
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
public class MyRedPacketTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void packetsShowAmountTypeThresholdAndCarType() {
		AccountSteps.signIn("13800138000", "123456");
		MyRedPacketActivity packets = Robolectric.buildActivity(MyRedPacketActivity.class).setup().get();
		final ListView list = (ListView) packets.findViewById(R.id.list);
		TestBackend.await(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("￥50.0", text(row, R.id.coupon_amount));
		assertEquals("保养红包", text(row, R.id.coupon_title));
		assertEquals("满300元可用", text(row, R.id.coupon_detail));
		assertEquals("适用车型：通用", text(row, R.id.car_type));
		assertEquals("全场通用", text(list.getAdapter().getView(1, null, list), R.id.coupon_detail));
	}

	@Test
	public void aUserWithoutPacketsSeesTheEmptyText() {
		AccountSteps.signIn("13900139000", "654321");
		final MyRedPacketActivity packets = Robolectric.buildActivity(MyRedPacketActivity.class).setup().get();
		TestBackend.await(() -> packets.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals("您目前没有红包哦~", text(packets.findViewById(R.id.nodata), R.id.nodataTV));
	}
}
