/*
 * Third step of car selection: lists the style entries under the chosen brand and series from the
 * application's car tree. Tapping an entry opens SelectCarFourthLevelActivity with all three
 * indices. When the first entry has no usable name, or there is only one entry, the list is
 * skipped and the fourth level opens at once with index 0 under request code 2. A RESULT_OK coming
 * back closes this screen with RESULT_OK. A cancel from the skipped-to screen closes it too, so
 * the user never lands on the bypassed list.
 */
package cn.pritevex.app.activity.selectcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class SelectCarThirdLevelActivity extends BaseActivity {
	private ListView listView;
	
	/**
	 * Indices from the intent; -1 means the extra was absent.
	 */
	int level2Index = -1;
	int level1Index = -1;
	/**
	 * Set on tap and sent as level3_index.
	 */
	int selectedIndex = -1;
	
	private ArrayList<GetCarTreeResponseItem.Third> thirdLevelItems;
	private ArrayList<GetCarTreeResponseItem> carTree;
	private boolean initialized = false;
	
	/**
	 * Left empty because this screen sends no requests.
	 */
	@Override
	public void onRequestSuccess(BaseRequestEntity req, BaseResponseEntity resp) {

	}

	@Override
	public void setupTitle(Title title) {
		title.setTitleText(R.string.select_car_choose_model);
		title.setButtonClickListener(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {	
			setResult(Activity.RESULT_OK);
			finish();
		} else if ((Activity.RESULT_CANCELED == resultCode) && (2 == requestCode))  {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_car_1);

		listView = (ListView) findViewById(R.id.list);
		listView.setDivider(getResources().getDrawable(R.drawable.select_city_splitter));
		
		carTree = CAApplication.getInstance().getCarTree();
		level1Index = this.getIntent().getIntExtra("level1_index", -1);
		level2Index = this.getIntent().getIntExtra("level2_index", -1);
		// Each index is checked against its list bounds. If either check fails, thirdLevelItems
		// stays null and the adapter shows no rows.
		if ((null != carTree) && (level1Index >= 0) && (level1Index < carTree.size())) {
			ArrayList<GetCarTreeResponseItem.Second> level2Items = carTree.get(level1Index).getSubs();
			if ((null != level2Items) && (level2Index >= 0) && (level2Index < level2Items.size())) {
				thirdLevelItems = level2Items.get(level2Index).getSubs();
				
				if (thirdLevelItems != null && !thirdLevelItems.isEmpty()) {
					String level3Name = thirdLevelItems.get(0).getName();
					
					// 第三级没有有效名称或只有一项时直接进入第四级
					if (level3Name == null || "".equals(level3Name) || "null".equals(level3Name) || thirdLevelItems.size() == 1) {
						Intent toNext = new Intent(this, SelectCarFourthLevelActivity.class);
						toNext = new Intent(toNext);
						toNext.putExtra("level1_index", level1Index);
						toNext.putExtra("level2_index", level2Index);
						toNext.putExtra("level3_index", 0);
						
						startActivityForResult(toNext, 2);
						// Returning here skips setting an adapter, so nothing is drawn while the
						// next screen is shown.
						return;
					}
				}
			}
		}
		
		ItemAdapter adapter = new ItemAdapter(this, listView, thirdLevelItems);

		listView.setAdapter(adapter);
	}
	
	class ItemAdapter extends BaseAdapter {

		private ListView listView = null;
		private ArrayList<GetCarTreeResponseItem.Third> thirdLevelItems = null;

		private LayoutInflater inflater;

		/**
		 * The short constructor leaves the item list null, so getCount reports 0 until a list is
		 * supplied.
		 */
		public ItemAdapter(Context context, ListView listView) {
			this.inflater = LayoutInflater.from(context);
			this.listView = listView;
		}
		
		public ItemAdapter(Context context, ListView listView, ArrayList<GetCarTreeResponseItem.Third> items) {
			this(context, listView);
			this.thirdLevelItems = items;
		}

		public View createView(int position) {
			ViewHolder viewHolder = new ViewHolder();

			// Inflates against listView without attaching, so the row keeps its layout parameters.
			View view = inflater.inflate(R.layout.select_car_level2_item, listView,
					false);
			viewHolder.selectIcon = (ImageView) view.findViewById(R.id.select);
			viewHolder.nameView = (TextView) view.findViewById(R.id.name);
			view.setTag(viewHolder);
			return view;
		}
		
		public void refresh() {
			this.notifyDataSetChanged();
		}

		/**
		 * A new listener is set on each bind; it captures position, so a recycled row opens the
		 * entry it now shows.
		 */
		public void bindView(View view, final int position) {
			ViewHolder holder = (ViewHolder) view.getTag();

			GetCarTreeResponseItem.Third item = thirdLevelItems.get(position);
			
			holder.nameView.setText(item.getName());

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = position;
					refresh();
					
					Intent toNext = new Intent(SelectCarThirdLevelActivity.this, SelectCarFourthLevelActivity.class);
					toNext = new Intent(toNext);
					toNext.putExtra("level1_index", level1Index);
					toNext.putExtra("level2_index", level2Index);
					toNext.putExtra("level3_index", selectedIndex);
					
					// Request code 1 marks a manual choice; see onActivityResult.
					startActivityForResult(toNext, 1);
				}
			});
		}

		@Override
		public int getCount() {
			return thirdLevelItems != null ? thirdLevelItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Always null; rows read entries straight from thirdLevelItems.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = createView(position);
			}
			bindView(convertView, position);
			return convertView;
		}

		private class ViewHolder {
			public ImageView selectIcon;
			public TextView nameView;
		}
	}
}
