/*
 * Shows the guide as a ViewPager of text pages that GuidePagerAdapter builds from PAGES. Each page
 * gets its own tap handler, bound to its position when the page is created. The handler either
 * turns the page or calls enterApp, which clears the first-start flag, starts the next screen and
 * finishes, so back does not return to the guide.
 */
package cn.pritevex.app.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.main.MainActivity;
import cn.pritevex.app.activity.main.SelectCityActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.view.Title;

/**
 * 引导页，首次启动时由SplashHandler打开。
 * A tap turns to the next page; a tap on the last page leaves the guide, ends the first start
 * and opens the city choice when "needselectcity" was given, otherwise the main screen (with the
 * "needgetdata" flag passed on).
 */
public class GuidePagesActivity extends BaseActivity {

	/**
	 * One page per string; the page count and the last-page test both follow this array's length.
	 */
	private static final String[] PAGES = { "选择所在城市，查看本地的保养和洗车服务",
			"按车型和里程定制保养方案，在线购买更优惠", "预约4S店保养，到店洗车，服务后评价门店" };

	private ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new GuidePagerAdapter());
	}

	/**
	 * 引导结束，进入应用
	 */
	void enterApp() {
		// Cleared before leaving, so a later start no longer counts as the first.
		Utils.setFirstStart(false);
		Intent intent;
		if (getIntent().getBooleanExtra("needselectcity", false)) {
			intent = new Intent(this, SelectCityActivity.class);
			intent.putExtra("FIRST_START", true);
		} else {
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("needgetdata", getIntent().getBooleanExtra("needgetdata", false));
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
	}

	@Override
	public void setupTitle(Title title) {
	}

	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is its TextView, so the key instantiateItem returns is the view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			TextView page = new TextView(GuidePagesActivity.this);
			page.setText(PAGES[position]);
			page.setGravity(Gravity.CENTER);
			page.setTextColor(0xffffffff);
			page.setTextSize(20);
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With three pages, taps on positions 0 and 1 turn the page, and a tap on
					// position 2 enters the app.
					if (position < PAGES.length - 1) {
						pager.setCurrentItem(position + 1);
					} else {
						enterApp();
					}
				}
			});
			// The adapter must add the page to the container itself; ViewPager shows only views
			// added here.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Undoes the addView of instantiateItem when the pager drops a page.
			container.removeView((View) object);
		}
	}
}
