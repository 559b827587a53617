/*
 * Robolectric test of the car wash fund screen: once the history loads, the balance and the first
 * entry's label and amount are checked in their shown formats, and the go-washing button must
 * start CarWashStoreListActivity.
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
import cn.pritevex.app.activity.carmaintain.CarWashStoreListActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCarWashMonyTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void balanceAndLabelledHistoryThenGoWashing() {
		AccountSteps.signInDemo();
		final MyCarWashMonyActivity fund = Robolectric.buildActivity(MyCarWashMonyActivity.class).setup().get();
		final ListView history = (ListView) fund.findViewById(R.id.history);
		// The balance is read only after the history has rows, so both come from the same load.
		TestBackend.await(() -> history.getAdapter().getCount() > 0);
		assertEquals("￥ 120.00", CarSteps.text(fund, R.id.balance));
		View row = history.getAdapter().getView(0, null, history);
		assertEquals("洗车支付", CarSteps.text(row, R.id.wash_summary));
		// A payment shows with a minus sign and one decimal place, while the balance shows two.
		assertEquals("- ￥35.0", CarSteps.text(row, R.id.wash_cash));

		fund.findViewById(R.id.gowashing).performClick();
		assertEquals(CarWashStoreListActivity.class.getName(), CarSteps.started(fund));
	}
}
