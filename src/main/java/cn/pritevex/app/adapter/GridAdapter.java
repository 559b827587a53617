/*
 * Fills one page of a logo grid. Each cell shows a logo fetched from the static host with a
 * fade-in and a default drawable, a background chosen by its place in a 3x3 page, and a click
 * handler. A click opens SelectCarSecondLevelActivity with the logo's global index when the
 * network is up and the logo has sub-items; otherwise it shows a hint or a no-network dialog. The
 * page number, set by GridPagerAdapter, turns page-local positions into global ones at nine per
 * page.
 */
package cn.pritevex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.selectcar.SelectCarSecondLevelActivity;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.entity.common.UILogoItem;
import cn.pritevex.app.volleywrapper.L2ImageCache;
import cn.pritevex.app.volleywrapper.PostJsonGetImageLoader;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import java.util.List;

class GridAdapter extends BaseAdapter {

	List<UILogoItem> logos;
	BaseActivity activity;
	int page;

	/**
	 * The context must be a BaseActivity or the cast throws; the logos are one page's slice.
	 */
	public GridAdapter(Context context, List<UILogoItem> logos, int page) {		 
		this.logos = logos;
		this.page = page;

		this.activity =  (BaseActivity) context;
	}

	/**
	 * Nine logos per page, so for example page 2, position 4 gives 4 + 2*9 = 22, matching the
	 * start index GridPagerAdapter uses for that page.
	 */
	final int toGlobalIndex(int position){
		return position + page*9;
	}

	@Override
	public int getCount() {		 
		return logos.size();
	}
	@Override
	public Object getItem(int arg0) {
		// No item object is exposed; callers must read logos directly.
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(final int index, View row, ViewGroup arg2) {
		ViewHolder holder;
		if (row == null) {
			holder = new ViewHolder();           

			row = activity.getLayoutInflater().inflate(R.layout.logo_item, arg2,
					false);
			// Row height is 11.7% of the screen height, e.g. 1920 px gives (int)224.64 = 224 px.
			int height = activity.getResources().getDisplayMetrics().heightPixels ;
			ViewGroup.LayoutParams params = row.getLayoutParams() ;
			params.height =  (int)(height* 0.117) ;
			row.setLayoutParams(params) ;
			holder.image = (ImageView)row.findViewById(R.id.image);
			// Stored only when the row is created and not updated on reuse; the code below uses
			// index instead.
			holder.position = index;
			row.setTag(holder);               

		} else {
			holder = (ViewHolder)row.getTag();           
		}

		Integer position = index;
		ImageView image = holder.image;
		// A new loader is built on every bind but shares the request queue and the L2 image cache.
		PostJsonGetImageLoader imageLoader = new PostJsonGetImageLoader(VolleyWrapper.getRequestQueue(), L2ImageCache.getInstance(image.getContext()));
		String imgPath = PropertyHelper.getStaticHost() + "/customer/app/image/car/" + logos.get(position).getLogo() ;
		imageLoader.loadJsonImage(imgPath, null, PostJsonGetImageLoader.createFadeinImageListener(image, R.drawable.car_default, R.drawable.car_default), image.getWidth(), image.getHeight()) ;

		// set background
		if (position == 0) {
			// Positions 0, 2, 6 and 8 are the four corners of a full 3x3 page and get their own
			// backgrounds; every other cell shares one.
			row.setBackgroundResource(R.drawable.home_9_0_bg);
		} else if(position == 2) {
			row.setBackgroundResource(R.drawable.home_9_2_bg);
		} else if (position == 6) {
			row.setBackgroundResource(R.drawable.home_9_6_bg);
		} else if (position == 8) {
			row.setBackgroundResource(R.drawable.home_9_8_bg);
		} else {
			row.setBackgroundResource(R.drawable.home_9_other_bg);
		}


		// set click handler 

		if (this.logos != null  && logos.size() > position) {
			row.setOnClickListener(new View.OnClickListener() {
				final  GridAdapter adapter = GridAdapter.this;
				// Captures this bind's position; a recycled row gets a new listener on its next
				// bind.
				final  Integer itemPosition = position;

				@Override
				public void onClick(View view) { 
					if (adapter.activity.isNetworkConnected()) {
						// Both a non-empty sub-logo list and the hasSub flag are needed to open
						// the second level.
						if (adapter.logos.get(itemPosition).getLogos().size() > 0 && adapter.logos.get(itemPosition).isHasSub()) {
							Intent intent = new Intent(adapter.activity, SelectCarSecondLevelActivity.class);
							int level1_index  = adapter.toGlobalIndex(itemPosition);
							intent.putExtra("level1_index", level1_index); 
							// Request code 1; the result comes back to this activity's
							// onActivityResult.
							adapter.activity.startActivityForResult(intent, 1);	
						} else {
							adapter.activity.showHintDialog("您所在的城市即将开通此品牌");
						}

					} else { 
						adapter.activity.showNoNetworkDialog();
					}

				}
			});
		}
		return row;	 
	}

	class ViewHolder {
		ImageView image;
		int position;
	}

}
