/*
 * Shows the first level of a car picker: a list of brands read from the application-wide logo
 * items, each row with a name and a logo fetched over the network. Tapping a brand that has logos
 * and sub-entries opens the second level with the brand's list position as "level1_index" and
 * request code 1. Other brands get a hint dialog instead. When that child reports RESULT_OK, this
 * screen passes RESULT_OK to its own caller and closes, so a finished choice unwinds the whole
 * chain.
 */
package cn.pritevex.app.activity.selectcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.entity.common.UILogoItem;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.L2ImageCache;
import cn.pritevex.app.volleywrapper.PostJsonGetImageLoader;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

public class SelectCarFirstLevelActivity extends BaseActivity{
	private ListView  listView;
	/**
	 * This is the same list object the adapter reads, taken from CAApplication, so positions in it
	 * are the level-1 indices handed to the next screen.
	 */
	private ArrayList<UILogoItem> logoItems;
	private ItemAdapter adapter;

	@Override
	public void setupTitle(Title title) {
		title.setTitleText(R.string.select_car_choose_brand);
		title.setButtonClickListener(0, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The only child started here is the series screen, and it uses request code 1. Its
		// RESULT_OK is forwarded so the caller of this screen also sees success. Any other result,
		// including a cancel, leaves this list open.
		if(1==requestCode&&Activity.RESULT_OK==resultCode){
			setResult(Activity.RESULT_OK);
			finish();
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_car_1);
		listView=(ListView)findViewById(R.id.list);
		listView.setDivider(getResources().getDrawable(R.drawable.select_city_splitter));
		
		// The application may hold no brand list yet. An empty list keeps the adapter's count at
		// zero instead of leaving a null that bindView would index.
		logoItems=CAApplication.getInstance().getUILogoItems();
		if(logoItems==null){
			logoItems= new ArrayList<UILogoItem>();
		}
		adapter=new ItemAdapter(this,listView,logoItems);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity request,
			BaseResponseEntity response) {

	}
	
	class ItemAdapter extends BaseAdapter{
		private PostJsonGetImageLoader imageLoader = null;
		private LayoutInflater inflater;
		private ListView listView=null;
		private ArrayList<UILogoItem> items=null;
		public ItemAdapter(Context context,ListView listView){
			// Builds one image loader per adapter, backed by the shared Volley queue and the
			// L2ImageCache instance for this activity. It also starts with an empty list, which
			// the three-argument constructor then replaces.
			this.imageLoader=new PostJsonGetImageLoader(VolleyWrapper.getRequestQueue(), L2ImageCache.getInstance(SelectCarFirstLevelActivity.this));
			this.inflater=LayoutInflater.from(context);
			this.listView=listView;
			this.items=new ArrayList<UILogoItem>();
		}
		public ItemAdapter(Context context,ListView listView,ArrayList<UILogoItem> logoItems){
			this(context,listView);
			this.items=logoItems;
		}
		class ViewHolder{
			public ImageView logo;
			public ImageView select;
			public TextView name;
		}
		public View createItemView(int index) {
			ViewHolder holder=new ViewHolder();
			// Inflating against the list with attachToRoot false gives the row the list's layout
			// parameters without adding it. The holder stored as the tag lets bindView reuse
			// recycled rows without new view lookups.
			View view=inflater.inflate(R.layout.select_car_level1_item, listView, false);
			holder.logo=(ImageView) view.findViewById(R.id.logo);
			holder.select=(ImageView) view.findViewById(R.id.select);
			holder.name=(TextView) view.findViewById(R.id.name);
			view.setTag(holder);
			return view;
		}
		public void bindView(final int index,View view) {
			// Every field and listener is set again on each call, because ListView hands back
			// recycled rows that still show a previous brand.
			final ViewHolder tag=(ViewHolder)view.getTag();
			final UILogoItem item= items.get(index);
			tag.name.setText(item.getName());
			// The logo stays hidden until the image request answers, so a recycled row does not
			// show the previous brand's logo. An error then shows the default store image instead.
			tag.logo.setVisibility(View.INVISIBLE);
			view.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// A brand is selectable only with at least one logo entry and the sub-entry
					// flag set. The index is the adapter position, which equals the position in
					// logoItems because the adapter reads that same list.
					if(item.getLogos().size()>0&&item.isHasSub()){
						Intent i=new Intent(SelectCarFirstLevelActivity.this,SelectCarSecondLevelActivity.class);
						i.putExtra("level1_index", index);
						startActivityForResult(i, 1);
					}else{
						showHintDialog("\u60a8\u6240\u5728\u7684\u57ce\u5e02\u5373\u5c06\u5f00\u901a\u6b64\u54c1\u724c");
					}
				}
			});
			// The tag records which logo this row expects. onResponse compares it with the
			// finished request's URL to discard results that arrive for a row that has since been
			// rebound to another brand.
			tag.logo.setTag(item.getFullLogoPath());
			imageLoader.get(PropertyHelper.getStaticHost()+"/customer/app/image/car/"+item.getLogo(), new ImageLoader.ImageListener() {
				
				public void onErrorResponse(Request<?> request, VolleyError e) {
					tag.logo.setImageResource(R.drawable.store_img_default);
					tag.logo.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					tag.logo.setImageResource(R.drawable.store_img_default);
					tag.logo.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					// only apply the bitmap if this view still shows the requested logo
					if(tag.logo.getTag().equals(response.getRequestUrl())){
						// Volley's ImageLoader can call back immediately with no bitmap when the
						// image is not cached. The logo then stays hidden until the later call
						// carries the bitmap.
						if(response.getBitmap()!=null){
							tag.logo.setImageBitmap(response.getBitmap());
							tag.logo.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
		
		
		@Override
		public int getCount() {
			// With a null list the count is zero, so the list simply shows no rows.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(items==null){
				return null;
			}
			View view;
			if (convertView == null) {
				view = createItemView(position);
	
			} else {
				view = convertView;
			}
			bindView(position, view);
			return view;
		}

	}

}
