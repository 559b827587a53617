/*
 * Shows the last level of the car picker: the entries under one brand, series and model taken from
 * the application's car tree. The three positions arrive as "level1_index", "level2_index" and
 * "level3_index", each is range-checked against its list before use, and the header line is built
 * from the names found. Picking a row, or having exactly one row, opens the mileage screen with
 * the entry's id, logos, year, alias and all four indices. Results from that screen are passed
 * back to this screen's caller.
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
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;
import cn.pritevex.app.view.Title;

import java.util.ArrayList;

public class SelectCarFourthLevelActivity extends BaseActivity{
	private ListView listView;
	private TextView titleView;
	/**
	 * These are the entries under the chosen model. The field stays null when the series or model
	 * index is out of range, and the adapter then shows an empty list.
	 */
	private ArrayList<GetCarTreeResponseItem.Fourth> fourthItems;
	private ArrayList<GetCarTreeResponseItem> brands;
	//传递的消息
	private String brandName;
	private String seriesName;
	private String modelName;
	/**
	 * The brand logo is sent as "logo1", next to the entry's own logo, in every intent to the
	 * mileage screen.
	 */
	String brandLogo;
	
	int level2Index=-1;//选择的第二层
	int level1Index=-1;//选择的第一层
	int level3Index=-1;//选择的第三层
	@Override
	public void setupTitle(Title title) {
		title.setTitleText(R.string.select_car_choose_year);
		title.setButtonClickListener(0, new View.OnClickListener() {			
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK, from either request code, is forwarded and closes this screen. A cancel
		// closes it only for request code 2, the automatic single-entry launch, since behind it is
		// a list holding just that one entry. A cancel after a row click (code 1) leaves the list
		// open for another pick.
		if(Activity.RESULT_OK==resultCode){
			setResult(Activity.RESULT_OK);
			finish();
		}else if(resultCode==Activity.RESULT_CANCELED&&2==requestCode){
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_car_4);
		listView=(ListView)findViewById(R.id.list);
		titleView=(TextView)findViewById(R.id.name);
		brands=CAApplication.getInstance().getCarTree();
		level1Index=getIntent().getIntExtra("level1_index", -1);
		level2Index=getIntent().getIntExtra("level2_index", -1);
		level3Index=getIntent().getIntExtra("level3_index", -1);
		String name="";
		// A missing tree or an out-of-range brand index closes the screen at once. A valid brand
		// with a bad series index still shows the screen, but with an empty title and no rows.
		if(brands!=null&&level1Index>=0&&level1Index<brands.size()){
			ArrayList<GetCarTreeResponseItem.Second> second= brands.get(level1Index).getSubs();
			if(second!=null&&level2Index>=0&&level2Index<second.size()){
				name=brands.get(level1Index).getName();
				brandName=name;
				brandLogo=brands.get(level1Index).getLogo();
				ArrayList<GetCarTreeResponseItem.Third> third=second.get(level2Index).getSubs();
				if(third!=null&&level3Index>=0&&level3Index<third.size()){
					seriesName=second.get(level2Index).getName();
					// The title grows by one segment per valid level. For example, brand "A",
					// series "B" and model "C" give "A > B > C".
					name=name+" > "+seriesName;
					fourthItems=third.get(level3Index).getSubs();
					// a single year needs no choice, go straight on
					if(fourthItems!=null&&fourthItems.size()==1){
						// Sends the same extras a row click would, with level4_index 0 and request
						// code 2.
						Intent i= new Intent(new Intent(this, SelectCarSetMileageActivity.class));
						GetCarTreeResponseItem.Fourth fourth= fourthItems.get(0);
						i.putExtra("typeId", fourth.getId());
						i.putExtra("logo1", brandLogo);
						i.putExtra("logo2", fourth.getLogo());
						i.putExtra("year", fourth.getYear());
						i.putExtra("alias", fourth.getAlias());
						i.putExtra("level1_index", level1Index);
						i.putExtra("level2_index", level2Index);
						i.putExtra("level3_index", level3Index);
						i.putExtra("level4_index", 0);
						// After this launch the screen still builds its title and list, so it is
						// fully set up underneath. onActivityResult then closes it if the mileage
						// screen is cancelled.
						startActivityForResult(i, 2);
					}
					modelName=third.get(level3Index).getName();
					name=name+" > "+modelName;
				}
			}
			titleView.setText(name);
			ItemAdapter adapter=new ItemAdapter(this,listView,fourthItems);
			listView.setAdapter(adapter);
		}else{
			finish();
		}
	}
	
	class ItemAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private ListView listView=null;
		private ArrayList<GetCarTreeResponseItem.Fourth> items=null;
		/**
		 * The two-argument form leaves items null, and getCount treats that as zero rows.
		 */
		public ItemAdapter(Context context,ListView listView){
			this.inflater=LayoutInflater.from(context);
			this.listView=listView;
		}
		public ItemAdapter(Context context,ListView listView,ArrayList<GetCarTreeResponseItem.Fourth> items){
			this(context,listView);
			this.items=items;
		}
		private class ViewHolder{
			public ImageView select;
			public TextView name;
		}
		public View createItemView(int index) {
			ViewHolder holder=new ViewHolder();
			// This reuses the second-level row layout, and only its name and select views are
			// looked up.
			View view=inflater.inflate(R.layout.select_car_level2_item, listView, false);
			holder.select=(ImageView) view.findViewById(R.id.select);
			holder.name=(TextView) view.findViewById(R.id.name);
			view.setTag(holder);
			return view;
		}
		public void bindView(View view,final int index) {
			final GetCarTreeResponseItem.Fourth fourth= items.get(index);
			ViewHolder holder=(ViewHolder)view.getTag();
			holder.name.setText(fourth.getName());
			view.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// Row clicks use request code 1, so a cancel from the mileage screen returns
					// to this list. The "level4_index" sent is the adapter position, which indexes
					// fourthItems directly.
					Intent i= new Intent(new Intent(SelectCarFourthLevelActivity.this, SelectCarSetMileageActivity.class));
					i.putExtra("typeId", fourth.getId());
					i.putExtra("logo1", brandLogo);
					i.putExtra("logo2", fourth.getLogo());
					i.putExtra("year", fourth.getYear());
					i.putExtra("level1_index", level1Index);
					i.putExtra("level2_index", level2Index);
					i.putExtra("level3_index", level3Index);
					i.putExtra("level4_index", index);
					i.putExtra("alias", fourth.getAlias());
					startActivityForResult(i, 1);
				}
			});
		}
		
		
		@Override
		public int getCount() {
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
			// Recycled rows keep their ViewHolder tag, and bindView overwrites the name and click
			// listener each time.
			if(convertView==null){
				convertView=createItemView(position);
			}
			bindView(convertView, position);
			return convertView;
		}
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity request,
			BaseResponseEntity response) {
		
	}
}
