/*
 * Shows the second level of the car picker: the series under the brand whose position arrives as
 * "level1_index". It uses a flat list from the application in which entries with a negative
 * original position act as section headings. Tapping a series with sub-entries opens the third
 * level with the item's own level-1 and original positions and request code 1, while a series
 * without them gets a hint dialog. A RESULT_OK from that child is passed up to this screen's
 * caller and closes this one.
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
import cn.pritevex.app.entity.common.LogoItem;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.view.Title;

import java.util.ArrayList;

public class SelectCarSecondLevelActivity extends BaseActivity{
	/**
	 * Each row click overwrites both indices from the clicked item just before the third level is
	 * launched, so the values sent on come from the item, not from the intent.
	 */
	int level2Index=-1;//选择的第二层
	int level1Index=-1;//选择的第一层
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel from the third level keeps this list open for another choice. The back button
		// finishes without setting a result, which leaves the default RESULT_CANCELED that the
		// first level does not forward.
		if(1==requestCode&&Activity.RESULT_OK==resultCode){
			this.setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void setupTitle(Title title) {
		title.setTitleText(R.string.select_car_choose_series);
		title.setButtonClickListener(0, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_car_2);
		ListView listView=(ListView)findViewById(R.id.list);
		listView.setDivider(getResources().getDrawable(R.drawable.select_city_splitter));
		level1Index=getIntent().getIntExtra("level1_index", -1);
		// The list comes from CAApplication for the given brand position. A null list shows no
		// rows, because getCount returns zero.
		ArrayList<LogoItem> items=CAApplication.getInstance().getLogoItems(level1Index);
		ItemAdapter adapter=new ItemAdapter(this, listView, items);
		listView.setAdapter(adapter);
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity request,
			BaseResponseEntity response) {
		
	}
	
	
	
	class ItemAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private ListView listView=null;
		private ArrayList<LogoItem> items=null;
		public ItemAdapter(Context context,ListView listView){
			this.inflater=LayoutInflater.from(context);
			this.listView=listView;
		}
		public ItemAdapter(Context context,ListView listView,ArrayList<LogoItem> logoItems){
			this(context,listView);
			this.items=logoItems;
		}
		private class ViewHolder{
			public ImageView select;
			public TextView name;
			public TextView bigName;
		}
		public View createItemView(int index) {
			ViewHolder holder=new ViewHolder();
			View view=inflater.inflate(R.layout.select_car_level2_item, listView, false);
			holder.select=(ImageView) view.findViewById(R.id.select);
			holder.name=(TextView) view.findViewById(R.id.name);
			
			holder.bigName=(TextView) view.findViewById(R.id.big_name);
			view.setTag(holder);
			return view;
		}
		public void refresh(){
			this.notifyDataSetChanged();
		}
		public void bindView(View view,final int index) {
			final LogoItem item= items.get(index);
			ViewHolder holder=(ViewHolder)view.getTag();
			// Heading rows show their text in the big label and hide the name and select marker,
			// and ordinary rows do the reverse. Both branches set every visibility because a
			// recycled view may come from either kind of row.
			if(item.getOriginalPosition()<0){//section字母时
				holder.name.setVisibility(View.INVISIBLE);
				holder.bigName.setVisibility(View.VISIBLE);
				holder.bigName.setText(item.getName());
				holder.select.setVisibility(View.INVISIBLE);
			}else{
				holder.name.setVisibility(View.VISIBLE);
				holder.bigName.setVisibility(View.INVISIBLE);
				holder.name.setText(item.getName());
				holder.select.setVisibility(View.VISIBLE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Indices are taken from the item rather than the row position, which also
					// counts heading rows. An item whose level-1 value is negative makes the click
					// do nothing.
					level1Index=(item.getLevel1());
					level2Index=(item.getOriginalPosition());
					if(level1Index>=0){
						if(item.isHasSub()){
							refresh();
							Intent i=new Intent(new Intent(SelectCarSecondLevelActivity.this,SelectCarThirdLevelActivity.class));
							i.putExtra("level1_index", level1Index);
							i.putExtra("level2_index", level2Index);
							startActivityForResult(i, 1);
						}else{
							showHintDialog("\u60a8\u6240\u5728\u7684\u57ce\u5e02\u5373\u5c06\u5f00\u901a\u6b64\u54c1\u724c");
						}
					}
				}
			});
		}

		@Override
		public int getCount() {
			// With a null list the count is zero, so a brand with no list shows an empty screen.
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
			View view;
			if(convertView==null){
				view=createItemView(position);
			}else{
				view=convertView;
			}
			bindView(view, position);
			return view;
		}
	}

}
