package cn.pritevex.app.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.activity.main.MainActivity;
import cn.pritevex.app.activity.main.SelectCityActivity;
import cn.pritevex.app.common.utils.Utils;

/**
 * The guide of a first start, as SplashHandler opens it: its last page opens the city choice or
 * the main screen and ends the first start.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {

	/** Opens the guide as SplashHandler does and taps through its pages until it leaves. */
	private static Intent tapThrough(Intent intent) {
		GuidePagesActivity guide = Robolectric.buildActivity(GuidePagesActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		for (int pages = 0; !guide.isFinishing(); pages++) {
			assertTrue("the guide never ends", pages < 10);
			shownPage(pager).performClick();
			CarSteps.idle();
		}
		return shadowOf(guide).getNextStartedActivity();
	}

	/** The page the pager shows: the child laid out at the current item's place. */
	private static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return page;
			}
		}
		throw new AssertionError("no page shown");
	}

	@Test
	public void lastPageOpensTheCityChoiceOfAFirstStartAndEndsTheFirstStart() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePagesActivity.class)
				.putExtra("needselectcity", true);
		Intent next = tapThrough(intent);

		assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("FIRST_START", false));
		assertFalse(Utils.isFirstStart());
	}

	@Test
	public void withoutCityChoiceItOpensMainPassingOnNeedGetData() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePagesActivity.class)
				.putExtra("needgetdata", true);
		Intent next = tapThrough(intent);

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("needgetdata", false));
		assertFalse(Utils.isFirstStart());
	}
}
