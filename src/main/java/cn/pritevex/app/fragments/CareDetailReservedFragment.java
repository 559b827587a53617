/*
 * Shows a reserved, not yet used maintenance item taken from the hosting CareDetailActivity. It
 * covers the car brand and picture, prices with a "￥" prefix, the reserver, car number and
 * appointment, the reservation code marked unused, the chosen store, and the discounted sub-items
 * parsed from the item's JSON detail. onCreateView builds and fills the view once, caches it in
 * rootView, and then sets reserved, which isReserved reports. bindReservation refills only the
 * reservation and store fields from the same careItem, so onCreateView must run first. The store
 * button opens TheFourSShopActivity for the store's id, and the cancel button asks for
 * confirmation in a dialog before forwarding cancelReservation to the host.
 */
package cn.pritevex.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.carmaintain.CareDetailActivity;
import cn.pritevex.app.activity.carmaintain.TheFourSShopActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.response.carservice.CareItem;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareDetailReservedFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Set once in onCreateView and read by bindReservation and the click listeners.
	 */
	CareItem careItem;
	private TextView brandName;
	private ImageView carImage;
	private TextView projectName;
	private TextView realPrice;
	private TextView oldPrice;
	private TextView customerName;
	private TextView customerPhone;
	private TextView carNumber;
	private TextView appointmentTime;
	private TextView code;
	
	private TextView storeName;
	private TextView storePhone;
	private TextView storeAddress;
	
	private Button fourSShopButton;
	
	private TextView detailTitle;
	
	private ListView listView;
	private ItemAdapter itemAdapter;
	private View rootView;
	/**
	 * Stays false until onCreateView has built and bound the view.
	 */
	private boolean reserved = false;
	
	/**
	 * Reached only through the confirm dialog; the cast requires a CareDetailActivity host.
	 */
	final void cancelReservation(){
		((CareDetailActivity)this.getActivity()).cancelReservation();
	}	
	
	/**
	 * True once the view has been built.
	 */
	public boolean isReserved(){
		return reserved;
	}
	
	/**
	 * Before onCreateView the text views and careItem are null, so a call at that point throws
	 * NullPointerException. Fields whose condition fails keep their current text; nothing is
	 * cleared.
	 */
	public void bindReservation() {
		
		// A state of 0 or below shows no reservation details.
		if (careItem.getState() >= 1){
			customerName.setText(careItem.getReserverName());
			customerPhone.setText(careItem.getReserverMobile());
			carNumber.setText(String.valueOf(careItem.getReserveCarNumber()));
			appointmentTime.setText(careItem.getReserveDatePeriod());
			// Here the code is always labelled "unused".
			code.setText(String.valueOf((careItem.getReserveCode())) + " - " + "未使用");
		}
		if (careItem.getStore() != null){
			// Each line starts with its label: reserved 4S store, phone, address.
			storeName.setText("预约4S店："+careItem.getStore().getName());
			storePhone.setText("电话："+careItem.getStore().getPhone());
			storeAddress.setText("地址："+careItem.getStore().getAddress());
		}
	}

	/**
	 * No view id is handled here; the buttons use the listener classes below.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Only the first call builds and binds; after that the cached rootView is returned as it
		// is.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.car_maintain_has_order, container, false);
			careItem = ((CareDetailActivity) this.getActivity()).getCareItem();
			
			brandName = (TextView)rootView.findViewById(R.id.brand_name);
			carImage = (ImageView)rootView.findViewById(R.id.car_image);
			projectName = (TextView)rootView.findViewById(R.id.project_name);
			realPrice = (TextView)rootView.findViewById(R.id.real_price);
			oldPrice = (TextView) rootView.findViewById(R.id.price);
			oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			customerName = (TextView)rootView.findViewById(R.id.customer_name);
			customerPhone = (TextView)rootView.findViewById(R.id.customer_phone_number);
			carNumber = (TextView)rootView.findViewById(R.id.car_id);
			appointmentTime = (TextView)rootView.findViewById(R.id.appointment_time);
			code = (TextView)rootView.findViewById(R.id.code);
			
			storeName = (TextView)rootView.findViewById(R.id.store_name);
			storePhone = (TextView)rootView.findViewById(R.id.store_phone_number);
			storeAddress = (TextView)rootView.findViewById(R.id.store_address);
			
			fourSShopButton = (Button)rootView.findViewById(R.id.four_s_shop);
			fourSShopButton.setOnClickListener(new StoreClickListener(this));
			
			detailTitle = (TextView)rootView.findViewById(R.id.detail_title);
			
			// Without car info, the brand and image keep their layout defaults.
			String[] carInfo = CAApplication.getInstance().getCarInfo(careItem.getCarId());
			if (carInfo != null) {
				brandName.setText(carInfo[0]);
				
				VolleyWrapper.loadJsonImage(PropertyHelper.getStaticHost()+"/customer/app/image/car/"+carInfo[1], 
						null, carImage, R.drawable.car_default, R.drawable.car_default, carImage.getWidth(), carImage.getHeight());
			}
			projectName.setText(careItem.getName());
			realPrice.setText("￥"+String.valueOf(careItem.getNewPrice()));
			oldPrice.setText("￥"+String.valueOf(careItem.getOldPrice()));
			// The same binding as bindReservation, done inline on the first build.
			if (careItem.getState() >= 1){
				customerName.setText(careItem.getReserverName());
				customerPhone.setText(careItem.getReserverMobile());
				carNumber.setText(String.valueOf(careItem.getReserveCarNumber()));
				appointmentTime.setText(careItem.getReserveDatePeriod());
				code.setText(String.valueOf(careItem.getReserveCode()) + " - " + "未使用");
			}
			if (careItem.getStore() != null){
				storeName.setText("预约4S店："+careItem.getStore().getName());
				storePhone.setText("电话："+careItem.getStore().getPhone());
				storeAddress.setText("地址："+careItem.getStore().getAddress());
			}
			
			// Cancelling goes through a confirmation dialog before it reaches the host.
			rootView.findViewById(R.id.cancel_button).setOnClickListener(new CancelReservationClickListener(this));
			
			listView = (ListView)rootView.findViewById(R.id.list);

			// Starts empty, so a missing detail, bad JSON or a missing "items" key gives an empty
			// list; parse errors are only logged.
			JSONArray items = new JSONArray();
			if (careItem.getDetail()!= null){
				String detail = careItem.getDetail();
				try {
					JSONObject  detailObject = new JSONObject(detail);
					items = detailObject.getJSONArray("items");
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				
			}
			itemAdapter = new ItemAdapter(getActivity(), listView, items);
			listView.setAdapter(itemAdapter);
			Utils.setListViewHeightBasedOnChildren(listView);
			
			// Set last, so isReserved turns true only after every field is bound.
			reserved = true;
		}

		return rootView;
	}
	
	/**
	 * Row adapter for the sub-item JSON objects; ids are positions and getItem returns null.
	 */
	class ItemAdapter extends BaseAdapter
	{
		private ListView listView = null;
		private LayoutInflater inflater;
		private JSONArray items;
		
		/**
		 * Starts with an empty array; the three-argument form replaces it, and a null array gives
		 * zero rows through getCount.
		 */
		public ItemAdapter(Context context, ListView listView){
			inflater = LayoutInflater.from(context);
			this.listView = listView;
			items = new JSONArray();
		}


		public ItemAdapter(Context context, ListView listView, JSONArray items){
			this(context, listView);
			this.items = items;
		}
		
		/**
		 * Keeps the row's text views in a ViewHolder tag so bindView can fill them without
		 * lookups.
		 */
		public View createView(int position) {
			ViewHolder holder = new ViewHolder();
			View v = inflater.inflate(R.layout.car_maintain_product_subitem_nocheck, listView, false);
			holder.subitemDesc = (TextView) v.findViewById(R.id.subitem_desc);
			holder.discountText = (TextView) v.findViewById(R.id.discount_text);
			
			holder.discountPrice = (TextView) v.findViewById(R.id.discount_price);
			holder.originalPrice = (TextView) v.findViewById(R.id.original_price);
			
			v.setTag(holder);
			return v;
		}

		/**
		 * For discount 85 and price 200, this shows "8.5折", "￥200" and "￥170.0". A bad entry is
		 * logged and clears the discount and price texts.
		 */
		public void bindView(View view, int position) {
			ViewHolder holder = (ViewHolder) view.getTag();
			try {
				// A non-object entry fails this cast with ClassCastException, which is caught by
				// the same catch as the JSON errors.
				JSONObject object = (JSONObject)items.get(position);
				holder.subitemDesc.setText(object.getString("name"));
				int discount = object.getInt("discount");
				holder.discountText.setText(String.valueOf((float)discount/10) + "折");
				holder.originalPrice.setText("￥"+String.valueOf(object.getInt("price")));
				// The product is int, so a price times discount beyond the int range overflows
				// before the float division.
				holder.discountPrice.setText("￥"+String.valueOf(object.getInt("price") * object.getInt("discount")/100.0f));
				holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} catch (Exception e) {
				e.printStackTrace();
				holder.discountText.setText("");
				holder.originalPrice.setText("");
				holder.discountPrice.setText("");
			}
		}

		@Override
		public int getCount() {
			// A null array counts as zero rows.
			return items != null ? items.length() : 0;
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
			View v;
			if (convertView == null) {
				v = createView(position);
			} else {
				v = convertView;
			}
			bindView(v, position);
			return v;
		}
		
		private class ViewHolder {
			public TextView subitemDesc;
			public TextView discountText;
			public TextView discountPrice;
			public TextView originalPrice;
		}
	}

	/**
	 * Does nothing when the item has no store or the store has no id.
	 */
	static class StoreClickListener implements View.OnClickListener {

		final CareDetailReservedFragment fragment;

		StoreClickListener(CareDetailReservedFragment careDetailreservedfragment) {
			fragment = careDetailreservedfragment;
		}

		@Override
		public void onClick(View v) {
			if (fragment.careItem.getStore() != null && fragment.careItem.getStore().getId() != null){
				Intent intent = new Intent(fragment.getActivity(), TheFourSShopActivity.class);
				intent.putExtra("storeId", fragment.careItem.getStore().getId());
				fragment.startActivity(intent);
			}
		}

	}

	/**
	 * "否" has no listener, so it only closes the dialog; "是" hands over to the confirm listener.
	 */
	static class CancelReservationClickListener implements View.OnClickListener {

		final CareDetailReservedFragment fragment;

		CancelReservationClickListener(CareDetailReservedFragment careDetailreservedfragment) {
			fragment = careDetailreservedfragment;
		}

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(fragment.getActivity())
			.setMessage("是否确认取消预约？")
			.setPositiveButton("是", new CancelReservationConfirmListener(this))
			.setNegativeButton("否", null)
			.create().show();
		}

	}

	/**
	 * Reaches the fragment through the click listener's field.
	 */
	static class CancelReservationConfirmListener implements android.content.DialogInterface.OnClickListener {

		final CancelReservationClickListener listener;

		CancelReservationConfirmListener(CancelReservationClickListener clickListener) {
			listener = clickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			listener.fragment.cancelReservation();
		}

	}

	/**
	 * No constructor sets the field, so it must be assigned before a click.
	 */
	static class FinishClickListener implements View.OnClickListener {
		
		CareDetailReservedFragment fragment;

		@Override
		public void onClick(View v) {
			fragment.getActivity().finish();
		}
	}
}
