/*
 * Lists the user's car wash orders and opens the assessment screen for them. onCreate sends a
 * MyCarWashRecordRequest, and onRequestSuccess keeps only records in state 1 or 2, then either
 * shows the no-data view or hands them to ItemAdapter. Each row's button starts
 * CarWashAssessmentActivity for a result. A RESULT_OK under REQUEST_SCORE_CODE sends the request
 * again, so the list is rebuilt with the new state.
 */
package cn.pritevex.app.activity.carmaintain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.common.Constants;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.MyCarWashRecordRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;
import cn.pritevex.app.entity.response.washcar.MyWashCarRecordItem;
import cn.pritevex.app.view.Title;

import java.util.ArrayList;

public class CarWashRecordActivity extends BaseActivity implements
		OnClickListener {

	private Title title;

	private ListView listView;

	private ItemAdapter itemAdapter;

	@Override
	public void onRequestSuccess(BaseRequestEntity request,
			BaseResponseEntity rEntity) {
		hideWaitingDialog();
		if (request instanceof MyCarWashRecordRequest) {
			JSONArrayResponseEntity resp = (JSONArrayResponseEntity) rEntity;
			ArrayList<MyWashCarRecordItem> list = resp.getList();
			// Only states 1 and 2 are kept; they are also the only states whose button opens the
			// assessment screen, where state 2 is read-only.
			ArrayList<MyWashCarRecordItem> rlist = new ArrayList<MyWashCarRecordItem>();
			for (MyWashCarRecordItem item : list) {
				if (item.getState() == 1 || item.getState() == 2) {
					rlist.add(item);
				}
			}

			// An empty filtered list hides the ListView and shows the nodata view, even when the
			// response held records in other states.
			if (rlist.isEmpty()) {
				listView.setVisibility(View.GONE);
				findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.nodataTV)).setText("您目前没有洗车记录哦~");
			} else {
				findViewById(R.id.nodata).setVisibility(View.GONE);
				itemAdapter.setItems(rlist);
				// Runs after setItems, so the adapter already reports the new item count.
				Utils.setListViewHeightBasedOnChildren(listView);
				itemAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setupTitle(cn.pritevex.app.view.Title title) {
		this.title = title;
		this.title.setTitleText("洗车记录");
		this.title.setButtonClickListener(0,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the assessment screen finished with RESULT_OK, which it sets after a
		// successful submission; backing out leaves the list unchanged.
		if (requestCode == Constants.REQUEST_SCORE_CODE && resultCode == RESULT_OK) {
			sendRequestForClass(new MyCarWashRecordRequest(),
					MyWashCarRecordItem.class);
			showWaitingDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_wash_record);

		listView = (ListView) findViewById(R.id.list);
		itemAdapter = new ItemAdapter(this, listView);

		listView.setAdapter(itemAdapter);
		
		((TextView)findViewById(R.id.nodataTV)).setText("您目前没有洗车记录哦~");

		MyCarWashRecordRequest request = new MyCarWashRecordRequest();
		sendRequestForClass(request, MyWashCarRecordItem.class);
		showWaitingDialog();
	}

	/**
	 * Adapter over the filtered records with a ViewHolder per row. getView reuses convertView when
	 * one is given and always rebinds it; getItem returns null rather than the record.
	 */
	class ItemAdapter extends BaseAdapter {

		private class ViewHolder {
			public TextView timeText;
			public TextView nameText;
			public TextView priceText;
			public TextView codeText;
			public TextView buttonText;
		}

		private ListView listView = null;
		private ArrayList<MyWashCarRecordItem> items;
		private LayoutInflater inflater;

		public ItemAdapter(Context context, ListView list) {
			super();
			inflater = LayoutInflater.from(context);
			listView = list;
			items = new ArrayList<MyWashCarRecordItem>();
		}

		public View createItemView(int position) {
			ViewHolder holder = new ViewHolder();
			View itemView = inflater.inflate(R.layout.wash_car_record_item,
					listView, false);

			holder.timeText = (TextView) itemView.findViewById(R.id.time);
			holder.nameText = (TextView) itemView.findViewById(R.id.name);
			holder.priceText = (TextView) itemView.findViewById(R.id.price);
			holder.codeText = (TextView) itemView.findViewById(R.id.code);
			holder.buttonText = (TextView) itemView.findViewById(R.id.button);

			itemView.setTag(holder);

			return itemView;
		}

		/**
		 * Rebinds a new or recycled row. The button listener is replaced on every bind and
		 * captures this position's item, so a reused view never opens the record it showed before.
		 */
		public void bindItemView(View itemView, int position) {
			ViewHolder holder = (ViewHolder) itemView.getTag();
			final MyWashCarRecordItem item = items.get(position);

			holder.timeText.setText(item.getCreateDate());
			holder.nameText.setText(item.getStoreName());
			holder.priceText.setText(item.getAmount() + "元");
			holder.codeText.setText(item.getCode());
			holder.buttonText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// go assessment activity
					if (item.getState() == 1 || item.getState() == 2) {
						// Passes the record's code as reserve_code, the record flag, and the
						// record as a bundle, which are the extras CarWashAssessmentActivity reads
						// in onCreate.
						Intent intent = new Intent(CarWashRecordActivity.this,
								CarWashAssessmentActivity.class);
						intent.putExtra("reserve_code", item.getCode());
						intent.putExtra("record", true);
						intent.putExtra("RECORDITEM", item.toBundle());
						startActivityForResult(intent, Constants.REQUEST_SCORE_CODE);
					}
				}
			});

			// States 1 and 2 each get their own label text; any other state hides the button.
			if (item.getState() == 1) {
				holder.buttonText.setText("去评价");
				holder.buttonText.setVisibility(View.VISIBLE);
			} else if (item.getState() == 2) {
				holder.buttonText.setText("已评价");
				holder.buttonText.setVisibility(View.VISIBLE);
			} else {
				holder.buttonText.setVisibility(View.GONE);
			}
		}

		public void setItems(ArrayList<MyWashCarRecordItem> list) {
			// Keeps the caller's list itself rather than a copy; changes appear only after
			// notifyDataSetChanged.
			items = list;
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
			View itemView = convertView;

			if (itemView == null) {
				itemView = createItemView(position);
			}

			bindItemView(itemView, position);

			return itemView;
		}

	}
}
