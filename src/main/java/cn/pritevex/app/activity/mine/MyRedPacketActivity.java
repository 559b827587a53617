/*
 * Lists the user's red packets, fetched once when the screen opens. onCreate sends
 * GetMyRedPacketRequest, and onRequestSuccess wraps the returned list in a new ItemAdapter and
 * attaches it, or hides the list and shows a no-data message when the list is null or empty. Each
 * row shows the amount, type, a minimum-spend rule, a validity period and the applicable car type,
 * all read from a RedeemCouponResponse.
 */
package cn.pritevex.app.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.coupon.GetMyRedPacketRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;
import cn.pritevex.app.entity.response.coupon.RedeemCouponResponse;
import cn.pritevex.app.view.Title;

import java.util.ArrayList;

public class MyRedPacketActivity extends BaseActivity {

	private ListView listView;
	private ArrayList<RedeemCouponResponse> packets;
	private ItemAdapter adapter;


	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
		if (request instanceof GetMyRedPacketRequest) {
			JSONArrayResponseEntity responseEnity = (JSONArrayResponseEntity) response;
			packets = responseEnity.getList();
			if (packets != null && packets.size() > 0) {
				findViewById(R.id.nodata).setVisibility(View.GONE);
				// A new adapter is built for each response; no adapter is set before the first one
				// arrives.
				adapter =  new ItemAdapter(this, listView, packets);
				listView.setAdapter(adapter);
			} else {
				// A null or empty result hides the list and shows the no-data view with a message.
				listView.setVisibility(View.GONE);
				findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.nodataTV)).setText("您目前没有红包哦~");
				
			}
		}
	}
	
	@Override
	public void setupTitle(Title tl) {
		tl.setTitleText(R.string.red_packet);
		tl.setButtonClickListener(0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Button 0 of the title closes the screen.
				MyRedPacketActivity.this.finish();
			}

		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_red_packet);
		listView = (ListView) findViewById(R.id.list);
		// No waiting dialog is shown; the list stays empty until onRequestSuccess attaches an
		// adapter.
		sendRequestForClass(new GetMyRedPacketRequest(), RedeemCouponResponse.class);
		// A transparent selector means tapped rows show no highlight.
		listView.setSelector(android.R.color.transparent);
	}

	/**
	 * Builds one row per red packet, keeping the five TextViews of each row in a ViewHolder stored
	 * in the view tag.
	 */
	class ItemAdapter extends BaseAdapter {
		private ListView listView = null;
		private ArrayList<RedeemCouponResponse> packets = null;
		private LayoutInflater inflater;

		public ItemAdapter(Context context, ListView lv) {
			super();
			inflater = LayoutInflater.from(context);
			listView = lv;
		}

		public ItemAdapter(Context context, ListView lv, ArrayList<RedeemCouponResponse> packets) {
			this(context, lv);
			this.packets = packets;
		}

		public View createView(int position) {
			ViewHolder holder = new ViewHolder();

			View view = inflater.inflate(R.layout.my_red_packet_item, listView, false);

			holder.amountText = (TextView) view.findViewById(R.id.coupon_amount);
			holder.titleText = (TextView) view.findViewById(R.id.coupon_title);
			holder.detailText = (TextView) view.findViewById(R.id.coupon_detail);
			holder.expireDateText = (TextView) view.findViewById(R.id.expire_date);
			holder.carTypeText = (TextView) view.findViewById(R.id.car_type);
			view.setTag(holder);
			return view;
		}

		public void bindView(View view, int position) {
			RedeemCouponResponse message = packets.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();

			holder.amountText.setText("￥" + String.valueOf(message.getAmount()));
			holder.titleText.setText(String.valueOf(message.getTypeString()));
			// A threshold of 0 means no minimum spend and shows a general-use label; otherwise,
			// for example, 100 gives "满100元可用".
			int threhold = message.getThreshold();
			String threshold = "";
			if(threhold == 0){
				threshold = "全场通用";
			}else{
				threshold = "满" + threhold + "元可用";
			}
			
			holder.detailText.setText(threshold);
			// Shows the validity period as effect date to expire date, e.g. "有效期" + effect date +
			// "至" + expire date.
			holder.expireDateText.setText("有效期" + message.getEffectDate() + "至" + message.getExpireDate());
			String carType = message.getCarType();
			
			// An empty value or the literal text "null" is treated as no car restriction and shows
			// the generic label.
			if("null".equals(carType) || TextUtils.isEmpty(carType)){
				holder.carTypeText.setText("适用车型：通用");
			}else{
				holder.carTypeText.setText("适用车型：" + carType);
			}
			

		}


		private class ViewHolder {
			public TextView amountText;
			public TextView titleText;
			public TextView detailText;
			public TextView expireDateText;
			public TextView carTypeText;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return packets != null ? packets.size() : 0;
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
			// A row is inflated only when there is no recycled view, but bindView always runs
			// because a recycled view still shows the previous row's text.
			if (convertView == null) {
				convertView = createView(position);
			}
			bindView(convertView, position);
			return convertView;
		}
	}
}
