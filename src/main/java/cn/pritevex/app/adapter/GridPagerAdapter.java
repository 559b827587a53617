/*
 * Splits the app-wide logo list into pages of nine, each shown as a GridView with a GridAdapter
 * over that page's sub-list and page number. The page count is computed once in the constructor,
 * so it does not follow later changes to the list.
 */
package cn.pritevex.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.entity.common.UILogoItem;

import java.util.ArrayList;

public class GridPagerAdapter extends PagerAdapter {
	
	private ArrayList<UILogoItem> logos ;
	BaseActivity activity;
	int pageCount ;

	public GridPagerAdapter(Context c) {
		logos = CAApplication.getInstance().getLogoItems() ;
		int num = logos.size();

		// For example 20 logos give ceil(2.22) = 3 pages, and 0 logos give 0 pages.
		pageCount = (int) Math.ceil( num/9.0);
		activity =  (BaseActivity) c;
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int page = 9;
		// determine the size of this page.
		int start = position*page;
		int count = logos.size();
		// Only the last page ends at the list size: with 20 logos, page 2 covers indices 18 to 19.
		int end = (position < pageCount - 1) ? (position + 1) * page : count;		         
		GridView  view =  (GridView) activity.getLayoutInflater().inflate(R.layout.grid_in_viewpager, container, false);
		// subList is a view backed by the shared list, not a copy.
		GridAdapter	adapter = new GridAdapter(activity, logos.subList(start, end), position );
		view.setAdapter(adapter);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The GridView returned by instantiateItem serves as the page's key.
		return view == object;
	}
}
