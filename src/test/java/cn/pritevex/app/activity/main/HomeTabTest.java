package cn.pritevex.app.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.pritevex.app.CarSteps;
import cn.pritevex.app.R;
import cn.pritevex.app.TestBackend;
import cn.pritevex.app.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@Test
	public void adBannerShowsTheCityAdsAdvancesAndOpensTheLink() {
		CarSteps.launch();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.indicator_container);
		assertEquals(2, dots.getChildCount());

		final int first = pager.getCurrentItem();
		final ImageView ad = (ImageView) pager.getChildAt(0);
		// the image loader hands its replies over 100 ms later
		TestBackend.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ad.getDrawable() != null;
		});
		ad.performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://localhost:18080/customer/app/page/care-offer", web.getStringExtra("URL"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(pager.getCurrentItem() > first);
	}
}
