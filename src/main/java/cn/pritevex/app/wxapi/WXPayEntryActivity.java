/*
 * Shows an order that is about to be paid, lets the user pick coupons, optional member actions and
 * a payment channel, and then hands the payment to Alipay or WeChat. loadOrderData fills the
 * lists, totals and coupon choices from the "ORDERINFO" bundle; the inner adapters render them;
 * and updatePayPrice recomputes the payable amount from the shared fields totalNewPrice,
 * extraAmount and the two selected coupon indices. Paying goes from submitPay to the server, then
 * onRequestSuccess starts Alipay on a thread that reports through AliHandler, or sends a WeChat
 * request whose answer returns through onResp. Both paths end in a result dialog; for a success,
 * its OK button fetches the order detail, opens OrderDetailActivity and finishes. orderState 0
 * allows edits, while 1 blocks them and drives a 30-minute countdown in TimeHandler.
 */
package cn.pritevex.app.wxapi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.carmaintain.TheFourSShopActivity;
import cn.pritevex.app.activity.order.OrderDetailActivity;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.order.CancelOrderRequest;
import cn.pritevex.app.entity.request.order.GetOrderDetailRequest;
import cn.pritevex.app.entity.request.order.PayOrderRequest;
import cn.pritevex.app.entity.request.order.RePayOrderRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.order.OrderListItem;
import cn.pritevex.app.entity.response.order.PayOrderResponse;
import cn.pritevex.app.entity.response.order.SubmitOrderResponse;
import cn.pritevex.app.entity.response.order.SubmitOrderResponse.OrderAction;
import cn.pritevex.app.entity.response.order.SubmitOrderResponse.OrderCoupon;
import cn.pritevex.app.entity.response.order.SubmitOrderResponse.OrderStore;
import cn.pritevex.app.entity.response.order.SubmitOrderResponse.OrderVIP;
import cn.pritevex.app.view.CustomButton;
import cn.pritevex.app.view.Title;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the WeChat event handler passed to wxApi.handleIntent, so WeChat requests and
 * responses arrive in onReq and onResp.
 */
public class WXPayEntryActivity extends BaseActivity implements OnClickListener,IWXAPIEventHandler {

	/**
	 * WeChat requests routed in through handleIntent only close the waiting dialog; nothing else
	 * is done with them.
	 */
	@Override
	public void onReq(BaseReq req) {
		hideWaitingDialog();
	}

	/**
	 * Called from wxApi.handleIntent in onCreate or onNewIntent; responses of any other type are
	 * ignored, and the waiting dialog stays open for them.
	 */
	@Override
	public void onResp(BaseResp resp) {
        // 5 为微信支付结果
        if(resp.getType()==5){
			hideWaitingDialog();
            // errCode is passed as it is; showWeChatPayDialog has message text only for 0, -1 and
            // -2.
            showWeChatPayDialog(resp.errCode);
		}
	}
    /**
     * Created on the first showCoupons2Popup call and reused afterwards; onCouponSelected
     * dismisses it, so it has to exist before a mode-0 coupon click arrives, which holds because
     * those clicks come from inside it.
     */
    PopupWindow coupons2Popup;

    /**
     * Only sends the request; the buttons, orderState and the countdown are reset in the
     * CancelOrderRequest branch of onRequestSuccess, so a cancel that does not succeed leaves the
     * paying state as it was.
     */
    final void cancelPayment() {
        CancelOrderRequest request = new CancelOrderRequest();
        request.setOrderId(orderId);

        sendRequest(request);
    }


    /**
     * Renders the service items parsed from a care detail JSON, an "items" array of objects with
     * name, discount and price; one instance backs list1 and another backs list2.
     */
    class ItemAdapter  extends BaseAdapter{

		private class ViewHolder {
			public TextView descText;//描述
			public TextView discountText;//折扣
	    	public TextView originalPriceText;//原价
	    	public TextView discountPriceText;//折扣后的价格
		}
		private ListView listView = null;
	    private LayoutInflater inflater;
	    private JSONArray items;

	    /**
	     * Starts with an empty array, so getCount is 0 until setItems is called.
	     */
	    public ItemAdapter(Context context, ListView listView) {
	        inflater = LayoutInflater.from(context);
	        this.listView = listView;
	        items = new JSONArray();
	    }

	    /**
	     * Each row uses the holder pattern: the views are looked up once here and kept in the
	     * view's tag for bindView.
	     */
	    public View newView(int position) {

	    	ViewHolder holder = new ViewHolder();
	        View view = inflater.inflate(R.layout.car_maintain_product_subitem_nocheck, listView, false);

	        holder.descText = (TextView) view.findViewById(R.id.subitem_desc);
	        holder.discountText = (TextView) view.findViewById(R.id.discount_text);
	        holder.discountPriceText = (TextView) view.findViewById(R.id.discount_price);
	    	holder.originalPriceText = (TextView)view.findViewById(R.id.original_price);

	        view.setTag(holder);
	        return view;
	    }

	    public void bindView(View view, int position) {
	    	ViewHolder holder = (ViewHolder) view.getTag();
	    	// A missing key or a non-int value throws. The catch logs it and clears the discount
	    	// and price texts, so a reused view does not keep another item's values.
	    	try {
	    		JSONObject item = (JSONObject) items.get(position);
	    		holder.descText.setText(item.getString("name"));
	    		int discount = item.getInt("discount");
	    		// The discount is shown divided by 10 with 折 appended, so 85 shows as "8.5折".
	    		String discountStr = String.valueOf(discount/10.0f)+"折";
				holder.discountText.setText(discountStr);
		    	holder.originalPriceText.setText("￥"+String.format("%.2f", (float)item.getInt("price")));
		    	// Example: price 200, discount 85 gives ￥200.00 struck through and 200*85/100 =
		    	// ￥170.00; the product is an int multiplication done before the float division.
		    	holder.discountPriceText.setText("￥"+String.format("%.2f", item.getInt("price")*item.getInt("discount")/100.0f));
		    	holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} catch (Exception e) {
				e.printStackTrace();
				holder.discountText.setText("");
				holder.originalPriceText.setText("");
				holder.discountPriceText.setText("");
			}

	    }

	    /**
	     * Only swaps the data; onCreate sets it before the list is first laid out and then calls
	     * adjustListViewHeight, which measures with the new count.
	     */
	    public void setItems(JSONArray items) {
	    	this.items = items;
	    }

	    @Override
	    public int getCount() {
	        // A null array is allowed and gives a count of 0, so no row is bound.
	        return items != null ? items.length() : 0;
	    }

	    /**
	     * Rows are read by position inside bindView, so no item object is exposed.
	     */
	    @Override
	    public Object getItem(int position) {
	        return null;
	    }

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when the ListView offers one and always rebinds it, so a recycled row
		 * shows this position's data.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
	            convertView = newView(position);
	        }
	        bindView(convertView, position);
	        return convertView;
		}
    }

    /**
     * Lists the order's OrderVIP entries in the same row layout as ItemAdapter, but takes the old
     * and new prices straight from each entry instead of computing them.
     */
    class VIPAdapter  extends BaseAdapter{

		private class ViewHolder {
			public TextView descText;//描述
			public TextView discountText;//折扣
	    	public TextView originalPriceText;//原价
	    	public TextView discountPriceText;//折扣后的价格
		}
		private ListView listView = null;
	    private LayoutInflater inflater;
	    private ArrayList<OrderVIP> vips;

	    public VIPAdapter(Context context, ListView listView) {
	        inflater = LayoutInflater.from(context);
	        this.listView = listView;
	        vips = new ArrayList<OrderVIP>();
	    }

	    public View newView(int position) {

	    	ViewHolder holder = new ViewHolder();
	        View view = inflater.inflate(R.layout.car_maintain_product_subitem_nocheck, listView, false);

	        holder.descText = (TextView) view.findViewById(R.id.subitem_desc);
	        holder.discountText = (TextView) view.findViewById(R.id.discount_text);
	        holder.discountPriceText = (TextView) view.findViewById(R.id.discount_price);
	    	holder.originalPriceText = (TextView)view.findViewById(R.id.original_price);

	        view.setTag(holder);
	        return view;
	    }

	    public void bindView(View view, int position) {
	    	ViewHolder holder = (ViewHolder) view.getTag();
    		OrderVIP vip = vips.get(position);
    		holder.descText.setText(vip.getName());
    		// The discount is a string shown as it is with 折 appended; the value "0" shows 赠送
    		// instead. equals is called on it, so it must not be null.
    		String discountStr = vip.getDiscount();
    		if(discountStr.equals("0")){
    			holder.discountText.setText("赠送");
    		}
    		else{
    			discountStr = discountStr + "折";
    			holder.discountText.setText(discountStr);
    		}
	    	holder.originalPriceText.setText("￥"+String.format("%.2f", vip.getOldPrice()));
	    	holder.discountPriceText.setText("￥"+String.format("%.2f", vip.getNewPrice()));
	    	holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

	    }

	    public void setVips(ArrayList<OrderVIP> vips) {
	    	this.vips = vips;
	    }

	    @Override
	    public int getCount() {
	        return vips != null ? vips.size() : 0;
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

			if (convertView == null) {
	            convertView = newView(position);
	        }
	        bindView(convertView, position);
	        return convertView;
		}
    }

    /**
     * Lists optional member actions with a check image; the selected flag lives in each
     * OrderAction, so it survives row recycling and submitPay can read it.
     */
    class ActionItemAdapter  extends BaseAdapter{

		class ViewHolder {
			public TextView descText;//描述
			public TextView discountText;//折扣
	    	public TextView originalPriceText;//原价
	    	public TextView discountPriceText;//折扣后的价格
	    	public ImageView checkImage;
		}
		private ListView listView = null;
	    private LayoutInflater inflater;
	    private ArrayList<OrderAction> actions;

	    public ActionItemAdapter(Context context, ListView listView) {
	        inflater = LayoutInflater.from(context);
	        this.listView = listView;
	        actions = new ArrayList<OrderAction>();
	    }

	    public View newView(int position) {
	    	ViewHolder holder = new ViewHolder();
	        View view = inflater.inflate(R.layout.pay_order_product_subitem, listView, false);

	        holder.descText = (TextView) view.findViewById(R.id.subitem_desc);
	        holder.discountText = (TextView) view.findViewById(R.id.discount_text);
	        holder.discountPriceText = (TextView) view.findViewById(R.id.discount_price);
	    	holder.originalPriceText = (TextView)view.findViewById(R.id.original_price);
	    	holder.checkImage = (ImageView)view.findViewById(R.id.check1);

	        view.setTag(holder);
	        return view;
	    }

	    public void bindView(View view, int position) {
	    	final OrderAction action = actions.get(position);
	    	final ViewHolder holder = (ViewHolder) view.getTag();
    		holder.descText.setText(action.getName());
    		// A positive discount is shown as discount/10 with 折 (80 shows as 8.0折); zero or
    		// negative shows 免费.
    		if(action.getDiscount() > 0){
    			holder.discountText.setText(String.valueOf(action.getDiscount()/10.0f)+"折");
    		}
    		else{
    			holder.discountText.setText("免费");
    		}

	    	holder.originalPriceText.setText("￥"+String.format("%.2f", action.getPrice()));
	    	// Example: price 50, discount 80 gives ￥40.00, which is the same amount
	    	// applyActionDiscount adds or removes when the row is toggled.
	    	holder.discountPriceText.setText("￥"+String.format("%.2f", action.getPrice() * action.getDiscount() / 100.0f));
	    	holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

	    	// A new listener is attached on every bind, because a recycled row view may now belong
	    	// to a different action.
	    	holder.checkImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// While a payment is in progress (orderState 1), taps are ignored and neither
					// the flag nor the price changes.
					if (!isOrderEditable()){
						return;
					}
					if(action.isSelected()){
						holder.checkImage.setBackgroundResource(R.drawable.select_n);
						action.setSelected(false);
						// Only actions with a positive discount change the price; a free action
						// toggles its flag but leaves extraAmount alone. Unselecting subtracts
						// exactly what selecting added, which keeps extraAmount balanced.
						if(action.getDiscount() > 0){
							applyActionDiscount(false, action.getPrice() *  action.getDiscount() / 100.0f);
						}
					}
					else{
						holder.checkImage.setBackgroundResource(R.drawable.select_y);
						action.setSelected(true);
						if(action.getDiscount() > 0) {
							applyActionDiscount(true, action.getPrice() *  action.getDiscount() / 100.0f);
						}
					}


				}
			});

	    	// Restores the image from the stored flag, so a recycled row does not keep the
	    	// previous action's check state.
	    	if(action.isSelected()){
	    		holder.checkImage.setBackgroundResource(R.drawable.select_y);
			}
	    	else{
	    		holder.checkImage.setBackgroundResource(R.drawable.select_n);
	    	}

	    }

	    public void setActions(ArrayList<OrderAction> actions) {
	    	this.actions = actions;
	    }

	    @Override
	    public int getCount() {
	        return actions != null ? actions.size() : 0;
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

			if (convertView == null) {
	            convertView = newView(position);
	        }
	        bindView(convertView, position);
	        return convertView;
		}
    }

    /**
     * Lists the stores attached to the order; tapping a row opens TheFourSShopActivity for that
     * store's id, but only while the order is editable.
     */
    class StoreItemAdapter  extends BaseAdapter{

		private class ViewHolder {
			public TextView storeNameText;//商家显示
			public TextView storeAddressText;//商家地址
	    	public ImageView arrowImage;//商家右边显示
		}
		private ListView listView = null;
	    private LayoutInflater inflater;
	    private ArrayList<OrderStore> stores;

	    public StoreItemAdapter(Context context, ListView listView) {
	        inflater = LayoutInflater.from(context);
	        this.listView = listView;
	        stores = new ArrayList<OrderStore>();

	    }

	    public View newView(int position) {
	    	ViewHolder holder = new ViewHolder();
	        View view = inflater.inflate(R.layout.pay_order_store_list_item, listView, false);

	        holder.storeNameText = (TextView) view.findViewById(R.id.store_name);
	        holder.storeAddressText = (TextView) view.findViewById(R.id.store_address);
	        holder.arrowImage = (ImageView) view.findViewById(R.id.arrow);

	        view.setTag(holder);
	        return view;
	    }

	    public void bindView(View view, int position) {
	    	ViewHolder holder = (ViewHolder) view.getTag();
	    	final OrderStore store = stores.get(position);
    	    holder.storeAddressText.setText(store.getAddress());
    	    holder.storeNameText.setText(store.getName());

    	    view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isOrderEditable()){
						return;
					}
					Intent intent = new Intent(WXPayEntryActivity.this,
				               TheFourSShopActivity.class);
				    // Only the store id is passed, under the "storeId" extra.
				    intent.putExtra("storeId", store.getId());
					startActivity(intent);
				}
			});

	    }

	    public void setStores(ArrayList<OrderStore> stores) {
	    	this.stores = stores;
	    }

	    @Override
	    public int getCount() {
	        return stores != null ? stores.size() : 0;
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

			if (convertView == null) {
	            convertView = newView(position);
	        }
	        bindView(convertView, position);
	        return convertView;
		}
    }

    /**
     * Shared by both coupon popups; selectionMode decides which index field the rows read and
     * which list onCouponSelected updates: 0 for selectedCoupon2Index, 1 for selectedCoupon1Index.
     */
    class CouponAdapter extends BaseAdapter{


    	private class ViewHolder {
			public View offerLayout;
			public TextView balanceText;//费用
	    	public TextView expireDateText;//到期时间
	    	public ImageView selectImage;
		}

    	private ListView listView = null;
		private LayoutInflater inflater;
        private ArrayList<OrderCoupon> coupons;
        /**
         * Set once right after construction, before setAdapter; the default of 0 means the
         * coupons2 side.
         */
        int selectionMode = 0;

        public CouponAdapter(Context context, ListView listView) {
            inflater = LayoutInflater.from(context);
	        this.listView = listView;
            coupons = new ArrayList<OrderCoupon>();
        }


        public void setSelectionMode(int selectionMode) {
			this.selectionMode = selectionMode;
		}

		public View newView(int position) {
        	ViewHolder holder = new ViewHolder();
            View view = inflater.inflate(R.layout.pay_order_coupon_item, listView, false);

            holder.offerLayout = view.findViewById(R.id.offer_layout);
            holder.balanceText = (TextView) view.findViewById(R.id.balance);
            holder.expireDateText = (TextView) view.findViewById(R.id.expire_date);
            holder.selectImage = (ImageView) view.findViewById(R.id.select);

            view.setTag(holder);
            return view;
        }

        public void bindView(View view, final int position) {
        	ViewHolder holder = (ViewHolder) view.getTag();
    		OrderCoupon offer = this.coupons.get(position);
        	holder.balanceText.setText("￥"+String.format("%.2f", offer.getAmount()));
        	// Dashes in the expiry string are replaced by slashes before 到期 is appended, so
        	// getExpireDate must not return null.
        	holder.expireDateText.setText(offer.getExpireDate().replaceAll("-", "/")+"到期");

        	holder.offerLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					 // Tapping the coupon that is already selected passes -1, which clears the
					 // choice; any other tap selects that position. Either way onCouponSelected
					 // closes the popup and recomputes the price.
					 if (selectionMode == 0 && position == selectedCoupon2Index || selectionMode == 1 && position == selectedCoupon1Index) {
						 onCouponSelected(-1, selectionMode);
					 } else {
						 onCouponSelected(position, selectionMode);
					 }
				}
			});
        	// The check image is rebuilt on every bind from the activity's index field, not from
        	// the ListView's checked state.
        	if (selectionMode == 0 && position == selectedCoupon2Index || selectionMode == 1 && position == selectedCoupon1Index) {
        		holder.selectImage.setBackgroundResource(R.drawable.select_y);
        	}
        	else{
        		holder.selectImage.setBackgroundResource(R.drawable.select_n);
        	}

        }

        public void setCoupons(ArrayList<OrderCoupon> coupons) {
    		this.coupons = coupons;
        }

        @Override
        public int getCount() {
            return this.coupons != null ? this.coupons.size() : 0;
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

			if (convertView == null) {
	            convertView = newView(position);
	        }
	        bindView(convertView, position);
	        return convertView;
		}
    }

    /**
     * The anchor view passed to both popups' showAtLocation; the popup's placement comes from the
     * gravity and the zero offsets.
     */
    LinearLayout payLayout;
    /**
     * Builds the mode-0 popup on first use and reuses it later, so the coupons argument is read
     * only on that first call.
     */
    private void showCoupons2Popup(View parent, final ArrayList<OrderCoupon> coupons) {
    	if (coupons2Popup == null) {
    		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    		View view = layoutInflater.inflate(R.layout.select_coupon_pop_view, null);
    		TextView tip = (TextView) view.findViewById(R.id.tip);
    		ListView tpl = (ListView) view.findViewById(R.id.list);
    		adjustListViewHeight(tpl);
    		CouponAdapter adapter = new CouponAdapter(this, tpl);
    		adapter.setSelectionMode(0);
    		adapter.setCoupons(coupons);
    		tpl.setAdapter(adapter);
    		tpl.setItemsCanFocus(false);
    		tpl.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    		// The cancel row only closes the popup; the current coupon choice is kept.
    		view.findViewById(R.id.cancel_layout).setOnClickListener(new OnClickListener() {

    			public void onClick(View v) {
    				coupons2Popup.dismiss();
    			}
    		});
    		coupons2Popup = new PopupWindow(view, (int)getResources().getDimension(R.dimen.d_780px), (int)getResources().getDimension(R.dimen.d_750px));
        }
    	// Reapplied on every show; update pushes the settings to the already created window before
    	// it is shown.
    	coupons2Popup.setFocusable(true);
    	coupons2Popup.setBackgroundDrawable(new PaintDrawable());
    	coupons2Popup.update();
    	coupons2Popup.showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
    }

    PopupWindow coupons1Popup;
    /**
     * Same as showCoupons2Popup, but for coupons1, with selection mode 1 and its own cached
     * window.
     */
    private void showCoupons1Popup(View parent, final ArrayList<OrderCoupon> coupons) {
    	if (coupons1Popup == null) {
    		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.select_coupon_pop_view, null);
                TextView tip = (TextView) view.findViewById(R.id.tip);
                ListView tpl = (ListView) view.findViewById(R.id.list);
                adjustListViewHeight(tpl);
                CouponAdapter adapter = new CouponAdapter(this, tpl);
                adapter.setSelectionMode(1);
                adapter.setCoupons(coupons);
                tpl.setAdapter(adapter);
                tpl.setItemsCanFocus(false);
                tpl.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                view.findViewById(R.id.cancel_layout).setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                    	coupons1Popup.dismiss();
                    }
                });
                coupons1Popup = new PopupWindow(view, (int)getResources().getDimension(R.dimen.d_780px), (int)getResources().getDimension(R.dimen.d_750px));
        }
    	coupons1Popup.setFocusable(true);
    	coupons1Popup.setBackgroundDrawable(new PaintDrawable());
    	coupons1Popup.update();
    	coupons1Popup.showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * 0 sends the payment to Alipay and 1 to WeChat, as onRequestSuccess shows; 1 is the default,
     * matching select1Image being marked in onCreate. The value goes to the server in both
     * submitPay and repay.
     */
    int payChannel = 1;
    /**
     * Static and holding only a weak reference, so messages queued by the pay thread do not keep a
     * finished activity alive; each branch checks that the activity still exists.
     */
    final static class AliHandler extends Handler {

		private WeakReference<WXPayEntryActivity> activityRef;

		public AliHandler(WXPayEntryActivity activity) {
			activityRef = new WeakReference<WXPayEntryActivity>(activity);
		}

		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // what 1 carries the raw string from PayTask.pay, which AliPayResult parses; the
            // result becomes status 0, 1 or 2 for onAliPayStatus.
            case 1: {

                AliPayResult payResult = new AliPayResult((String) msg.obj);
                String resultStatus = payResult.resultStatus;
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
					if (activityRef.get() != null) {
						activityRef.get().onAliPayStatus(0);
					}
                } else if (activityRef.get() != null) {
                	// 8000 maps to status 1, for which showAliPayDialog sets no message text.
                	if (TextUtils.equals(resultStatus, "8000")) {
						activityRef.get().onAliPayStatus(1);
                	}
                	else {
                		// 其他值视为支付失败
						activityRef.get().onAliPayStatus(2);
                	}

                }
                break;
            }
            // what 2 carries the boolean posted by AlipayAccountCheck.
            case 2:
            	if (activityRef.get() != null) {
            		activityRef.get().onPayStateChanged((Boolean)msg.obj);
            	}
            	break;
            }
        }
    }

    /**
     * Receives status 0, 1 or 2 from AliHandler on the main thread.
     */
    protected void onAliPayStatus(int status) {
		showAliPayDialog(status);
	}

    protected void onPayStateChanged(boolean payState) {
	}

    /**
     * Constructed during field initialisation while the activity is created on the main thread, so
     * it is bound to the main Looper and its messages run on the UI thread.
     */
    AliHandler aliHandler = new AliHandler(this);
    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
     * result back through aliHandler as what 1; each call starts a separate thread.
     */
    protected void startAliPay(final String payInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity.this);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                aliHandler.sendMessage(msg);
            }

        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

	/**
	 * str is the JSON that the server returned as the order's url; noncestr, package, prepayid,
	 * timestamp and sign are copied into a PayReq together with the fixed app and partner ids.
	 */
	public void sendWeChatPay(String str) {
		String appId = "YOUR_WECHAT_APP_ID";
		try {
			JSONObject json = new JSONObject(str);

			PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId = "YOUR_WECHAT_PARTNER_ID";
			// JSONObject.get throws JSONException for a missing key, so any absent field sends
			// control to the catch and nothing is sent to WeChat; optString then reads a present
			// value as text.
			if(json.get("noncestr")!=null)req.nonceStr = json.optString("noncestr"); // 随机字符串
			if(json.get("package")!=null)req.packageValue = json.optString("package"); // 扩展字段
			if(json.get("prepayid")!=null)req.prepayId = json.optString("prepayid"); // 预支付订单
			if(json.get("timestamp")!=null)req.timeStamp = json.optString("timestamp"); // 时间戳
			if(json.get("sign")!=null)req.sign = json.optString("sign"); // 签名

			// The outcome comes back later through onResp, once WeChat returns to this activity.
			wxApi.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created in onCreate before handleIntent is first called; onNewIntent also uses it.
	 */
	private IWXAPI wxApi;
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Splits Alipay's result string on semicolons into key={value} parts and keeps resultStatus,
	 * result and memo. A null or malformed string is caught and leaves the unparsed fields null,
	 * and AliHandler treats a null status as a failure.
	 */
	public final static class AliPayResult {

		String resultStatus;

		String result;

		String memo;

		public AliPayResult(String rawResult) {

			try {
				String[] resultParams = rawResult.split(";");
				for (String resultParam : resultParams) {
					if (resultParam.startsWith("resultStatus")) {
						resultStatus = extractValue(resultParam, "resultStatus");
					}
					if (resultParam.startsWith("result")) {
						result = extractValue(resultParam, "result");
					}
					if (resultParam.startsWith("memo")) {
						memo = extractValue(resultParam, "memo");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Returns the text between "key={" and the last closing brace, so "memo={abc}" gives
		 * "abc"; if that brace comes before the start, substring throws and the constructor's
		 * catch stops parsing.
		 */
		private String extractValue(String content, String key) {
			String prefix = key + "={";
			return content.substring(content.indexOf(prefix) + prefix.length(),
					content.lastIndexOf("}"));
		}

		/**
		 * Rebuilds the same key={value} form, joined by semicolons.
		 */
		@Override
		public String toString() {
			return "resultStatus={" + resultStatus + "};memo={" + memo
					+ "};result={" + result + "}";
		}
	}

	/**
	 * -1 means no coupon from coupons2 is chosen; otherwise it is an index into coupons2, set by
	 * selectBestCoupon2 or onCouponSelected.
	 */
	int selectedCoupon2Index = -1;
	/**
	 * Same meaning for coupons1; -1 means none is chosen.
	 */
	int selectedCoupon1Index = -1;
	/**
	 * Sum of price*discount/100 over the selected discounted actions, added on top of
	 * totalNewPrice in updatePayPrice.
	 */
	private double extraAmount;
	/**
	 * Set while loading care1 items to the last item's discount divided by 10, and shown beside
	 * the totals with 折.
	 */
	private double discountRate;
	ArrayList<OrderVIP> vips;
	ArrayList<OrderStore> stores;
	ArrayList<OrderAction> actions;
	/**
	 * Both stay null when the order has no coupons of that kind, which the selection, label and
	 * price code checks for.
	 */
	ArrayList<OrderCoupon> coupons2;
	ArrayList<OrderCoupon> coupons1;
	private ListView itemListView;
	private ListView detailListView;
	private ListView vipListView;
	private LinearLayout orderContentLayout2;
	private TextView discountPriceText;
	private TextView originalPriceText;
	private TextView discountText;
	private TextView memberSpecialHintText;
	private ListView storeListView;
	private LinearLayout memberSpecialLayout;
	private ListView memberSpecialListView;
	ImageView select2Image,select1Image;
	private ImageView coupon2Image,coupon1Image;
	private TextView washCarRedPacketText, redPacketDiscountText;
	private TextView item1NameText, item2NameText;
	private TextView payPriceText;
	private CustomButton payButton, repayButton, cancelPayButton;
    private Title title;


	/**
	 * 0 means the order is editable; 1 means a payment was started and is awaiting completion. It
	 * is set from the order, by server responses and by the countdown.
	 */
	private int orderState = 0;
	/**
	 * Totals are summed from the care1 and care2 new and old prices; totalNewPrice is the base
	 * that updatePayPrice works from.
	 */
	private double totalNewPrice;
	private double totalOldPrice;
	/**
	 * Recomputed by updatePayPrice and used only for display; submitPay does not send it.
	 */
	private double payAmount;
	private SubmitOrderResponse orderResponse;
	private ItemAdapter itemAdapter, detailAdapter;
	private VIPAdapter vipAdapter;
	private ActionItemAdapter actionAdapter;
	private StoreItemAdapter storeAdapter;


    /**
     * The parsed care1 and care2 items are empty arrays when absent or unparseable, which hides
     * their sections in onCreate.
     */
    JSONArray items1;
	JSONArray items2;
    ScrollView scrollView;

	/**
	 * Taken from the order bundle; used by the cancel request, the order detail requests and the
	 * activity result.
	 */
	long orderId;

	/**
	 * Reads the order from the "ORDERINFO" bundle extra and fills the lists, totals and coupon
	 * state. It writes to item1NameText, item2NameText and the coupon labels, so onCreate must
	 * look those views up first.
	 */
	private void loadOrderData() {
		Bundle bundle = getIntent().getBundleExtra("ORDERINFO");
		orderResponse = new SubmitOrderResponse();
		orderResponse.fromBundle(bundle);
		orderState = orderResponse.getState();
		orderId = orderResponse.getOrderId();
		items1 = new JSONArray();
		items2 = new JSONArray();
        vips = new ArrayList<OrderVIP>();
		if (orderResponse != null) {

	    	if (orderResponse.getCare1() != null && orderResponse.getCare1().getDetail() != null) {
	    		String detailJson = orderResponse.getCare1().getDetail();
		    	try {
					// Only the "items" array of the detail JSON is kept; on a parse error items1
					// stays empty, but the care prices below are still added.
					items1 = new JSONObject(detailJson).getJSONArray(
							"items");
					// Each item overwrites discountRate, so the last one wins: discounts of 90 and
					// then 85 leave 8.5.
					for (int i = 0; i < items1.length(); i++) {

						JSONObject item = (JSONObject) items1.get(i);
						discountRate = item.getInt("discount") / 10.0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

	    		totalOldPrice += orderResponse.getCare1().getOldPrice();
		    	totalNewPrice += orderResponse.getCare1().getNewPrice();

		    	item1NameText.setText(orderResponse.getCare1().getName());
	    	}
	    	else {
	    		items1 = new JSONArray();
	    	}


	    	if (orderResponse.getCare2() != null&& orderResponse.getCare2().getDetail() != null) {

	    		item2NameText.setText(orderResponse.getCare2().getName());
	    		String detailJson = orderResponse.getCare2().getDetail();
		    	try {
					items2 = new JSONObject(detailJson).getJSONArray(
							"items");
					for (int i = 0; i < items2.length(); i++) {

						JSONObject item = (JSONObject) items2.get(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

	    		totalOldPrice += orderResponse.getCare2().getOldPrice();
		    	totalNewPrice += orderResponse.getCare2().getNewPrice();
	    	}
	    	else {
				items2 = new JSONArray();
			}

	    	// Missing lists become empty ones, so the isEmpty checks in onCreate need no null
	    	// test.
	    	if (orderResponse.getVips() != null) {
				vips = orderResponse.getVips();
			} else {
				vips = new ArrayList<OrderVIP>();
			}

			if (orderResponse.getStores() != null) {
                stores = orderResponse.getStores();
            } else {
                stores = new ArrayList<OrderStore>();
            }

			if (orderResponse.getActs() != null) {
				actions = orderResponse.getActs();
			} else {
				actions = new ArrayList<OrderAction>();
			}

		    // A coupon list only gets stored and wired to a popup when it is non-empty; otherwise
		    // coupons2 stays null and selectBestCoupon2 only refreshes the labels.
		    if (orderResponse.getCoupons2() != null && !orderResponse.getCoupons2().isEmpty()) {
                coupons2 = orderResponse.getCoupons2();
                findViewById(R.id.pay_layout11).setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        if (isOrderEditable()){
                        	showCoupons2Popup(payLayout, coupons2);
                        }else {
                            Toast.makeText(WXPayEntryActivity.this,
                                    "订单正在支付中，如需更改请点击底部取消支付按钮", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
				// Preselects the largest coupon, so the biggest deduction applies by default.
				selectBestCoupon2();
			} else {
				selectBestCoupon2();
			}
		    if (orderResponse.getCoupons1() != null && !orderResponse.getCoupons1().isEmpty()) {
		    	coupons1 = orderResponse.getCoupons1();
				selectBestCoupon1();
                findViewById(R.id.pay_layout12).setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
						if (isOrderEditable()) {
							showCoupons1Popup(payLayout, coupons1);
                        } else {
                            Toast.makeText(WXPayEntryActivity.this,
                                    "订单正在支付中，如需更改请点击底部取消支付按钮", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
		    } else {
				selectBestCoupon1();
			}
		}
		// A provisional value; onCreate later calls updatePayPrice, which also applies extraAmount
		// and the selected coupons.
		payAmount = totalNewPrice;
	}

     /**
      * couponIndex is the popup's selection mode: 0 updates the coupons2 index and closes its
      * popup, any other value updates the coupons1 index; an index of -1 clears the choice.
      */
     private void onCouponSelected(int index, int couponIndex) {
        if (0 == couponIndex) {
            selectedCoupon2Index = index;
            refreshCouponTexts();
            coupons2Popup.dismiss();
        } else {
            selectedCoupon1Index = index;
            refreshCouponTexts();
            coupons1Popup.dismiss();
        }
        updatePayPrice();
    }

	/**
	 * Called from the action check taps; amount is the action's discounted price, so selecting
	 * raises the payable amount and unselecting lowers it.
	 */
	private void applyActionDiscount(boolean increase, double amount) {
		if (increase) {
			extraAmount += amount;
		} else {
			extraAmount -= amount;
		}
		updatePayPrice();
	}

    /**
     * Shows the WeChat result for the errCode from onResp: 0 means paid, -1 failed and -2 gives
     * the cancellation notice; any other code leaves the layout's own text.
     */
    private void showWeChatPayDialog(int status) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final AlertDialog save_dialog = alert.create();
        save_dialog.show();
        Window window = save_dialog.getWindow();
        window.setContentView(R.layout.pay_result_dialog);

        TextView okText = (TextView) window.findViewById(R.id.ok);
        TextView contentText = (TextView) window.findViewById(R.id.content);

        if (0 == status) {
            contentText.setText("您的订单已经支付成功");
        } else if (-1 == status) {
            contentText.setText("您的订单支付失败，\n请在付款订单中完成支付");
        } else if (-2 == status) {
            contentText.setText("此次支付将在30分钟后自动取消，\n如已使用红包则同时自动释放，\n可重新在订单中使用");
        }

        final int resultStatus = status;
        okText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The test reduces to status 0: only a paid order fetches its detail, and that
                // response opens the detail screen and finishes this activity.
                if (WXPAY_RESULT_FAILURE != resultStatus && WXPAY_RESULT_SUCCESS == resultStatus) {
                    showWaitingDialog();
                    GetOrderDetailRequest request = new GetOrderDetailRequest();
    				request.setOrderId(orderId);
                    sendRequestWithDefaultJsonError(request);
                }
                save_dialog.dismiss();
                if (WXPAY_RESULT_FAILURE != resultStatus && WXPAY_RESULT_SUCCESS == resultStatus) {
                }
            }
        });
    }

    /**
     * Hides the waiting dialog itself, because the Alipay path reaches this point through
     * AliHandler rather than through onResp.
     */
    private void showAliPayDialog(int status) {
    	hideWaitingDialog();
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final AlertDialog save_dialog = alert.create();
        save_dialog.show();
        Window window = save_dialog.getWindow();
        window.setContentView(R.layout.pay_result_dialog);

        TextView okText = (TextView) window.findViewById(R.id.ok);
        TextView contentText = (TextView) window.findViewById(R.id.content);

        if (0 == status) {
        	contentText.setText("您的订单已经支付成功");
        } else if (2 == status) {
        	contentText.setText("您的订单支付失败，\n请在付款订单中完成支付");
        }

        final int resultStatus = status;
        okText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only status 0 requests the order detail; for 1 and 2 the dialog just closes and
				// the order stays in the paying state.
				if (ZFB_PAY_FAILURE != resultStatus && ZFB_PAY_SUCCESS == resultStatus) {
					showWaitingDialog();
                    GetOrderDetailRequest request = new GetOrderDetailRequest();
    				request.setOrderId(orderId);
                    sendRequestWithDefaultJsonError(request);
				}
				save_dialog.dismiss();
				if (ZFB_PAY_FAILURE != resultStatus && ZFB_PAY_SUCCESS == resultStatus) {

				}
			}
		});
	}

    /**
     * These match the errCode values handled in showWeChatPayDialog.
     */
    private static final int WXPAY_RESULT_SUCCESS = 0;
    private static final int WXPAY_RESULT_FAILURE = -1;

    /**
     * These match the statuses AliHandler passes to onAliPayStatus.
     */
    private static final int ZFB_PAY_SUCCESS = 0;
    private static final int ZFB_PAY_FAILURE = 2;

    /**
     * setIntent keeps getIntent current, and handleIntent routes any WeChat result in the new
     * intent to onReq or onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

	/**
	 * Picks the coupon with the largest amount, and a tie keeps the earlier one, so amounts 5, 10,
	 * 10 select index 1. A null or empty list leaves the index unchanged.
	 */
	private void selectBestCoupon2() {
		if (coupons2 != null && !coupons2.isEmpty()) {
			selectedCoupon2Index = 0;
			double maxValue = coupons2.get(0).getAmount();
			for (int i = 1; i < coupons2.size(); i++) {
	            OrderCoupon offer = coupons2.get(i);
	            if (offer.getAmount() > maxValue) {
					selectedCoupon2Index = i;
					maxValue = offer.getAmount();
	            }
			}
		}
		refreshCouponTexts();
	}

	/**
	 * Uses the same choice rule for coupons1; the label set here is written again by
	 * refreshCouponTexts.
	 */
	private void selectBestCoupon1() {
		if (coupons1 != null && !coupons1.isEmpty()) {
			selectedCoupon1Index = 0;
			double maxValue = coupons1.get(0).getAmount();
			for (int i = 1; i < coupons1.size(); i++) {
	            OrderCoupon offer = coupons1.get(i);
	            if (offer.getAmount() > maxValue) {
					selectedCoupon1Index = i;
					maxValue = offer.getAmount();
	            }
			}
		}
		if (selectedCoupon1Index != -1) {
			washCarRedPacketText.setText("本次抵扣￥" + coupons1.get(selectedCoupon1Index).getAmount());
		} else {
			washCarRedPacketText.setText("不可使用");
		}
		refreshCouponTexts();
	}


    /**
     * Each label has three states: the chosen amount; 不使用 when coupons exist but none is chosen;
     * and 暂无可用红包 when the list is null or empty.
     */
    private void refreshCouponTexts() {
        if (selectedCoupon1Index != -1) {
            washCarRedPacketText.setText("本次抵扣￥" + coupons1.get(selectedCoupon1Index).getAmount());
        } else {
        	if (coupons1 != null && !coupons1.isEmpty()) {
        		washCarRedPacketText.setText("不使用");
        	} else {
        		washCarRedPacketText.setText("暂无可用红包");
        	}
        }
        if (selectedCoupon2Index != -1) {
            redPacketDiscountText.setText("额外赠送￥" + coupons2.get(selectedCoupon2Index).getAmount()
                    + "洗车基金");
        } else {
            if (coupons2 != null && !coupons2.isEmpty()) {
            	redPacketDiscountText.setText("不使用");
            } else {
            	redPacketDiscountText.setText("暂无可用红包");
            }
        }
    }

    /**
     * Recomputes the payable amount from the shared price state and shows it; it runs after every
     * change to coupons or actions.
     */
    private void updatePayPrice() {
     // Example: totalNewPrice 120, extraAmount 40, and coupons of 10 and 5 give 145, shown as
     // ￥145.00.
     payAmount = totalNewPrice+extraAmount;
     // The size check skips a selection index that is out of range for the current list.
     if (coupons2 != null && selectedCoupon2Index != -1 && coupons2.size() > selectedCoupon2Index) {
		 payAmount -= coupons2.get(selectedCoupon2Index).getAmount();
	 }
	 if (coupons1 != null && selectedCoupon1Index != -1 && coupons1.size() > selectedCoupon1Index) {
		 payAmount -= coupons1.get(selectedCoupon1Index).getAmount();
	 }
	 // Anything at or below about 0.01 is raised to 0.01, so a new price of 20 with a 25 coupon
	 // gives -5 and is shown as ￥0.01.
	 if (payAmount - 0.01 < 0.0000001) {
		 payAmount = 0.01;
	 }

 	// The value is rounded half-up to cents, and the label shows it with two decimals:
 	// 99.99 is displayed as ￥99.99.
 	BigDecimal bigDecimal = BigDecimal.valueOf(payAmount).setScale(2, BigDecimal.ROUND_HALF_UP);
 	double doubleValue = bigDecimal.doubleValue();
     payPriceText.setText("￥"+ String.format ("%.2f", doubleValue));
 }


    /**
     * Order matters here: wxApi is built and handles the launch intent, views are looked up,
     * loadOrderData fills the data and labels, then adapters are attached and lists sized, and
     * last come the price and the button state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order);

        // Uses the same app id string that sendWeChatPay puts into each PayReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // A launch intent that carries a WeChat result is dispatched to onReq or onResp here.
        wxApi.handleIntent(getIntent(), this);

        scrollView = (ScrollView)findViewById(R.id.scroll_view);

        itemListView = (ListView) findViewById(R.id.list1);
        detailListView = (ListView)findViewById(R.id.list2);
        vipListView = (ListView)findViewById(R.id.list3);

        orderContentLayout2 = (LinearLayout) findViewById(R.id.order_content_layout2);
        discountPriceText = (TextView)findViewById(R.id.discount_price);
    	originalPriceText = (TextView)findViewById(R.id.original_price);
    	discountText = (TextView)findViewById(R.id.discount);
    	memberSpecialHintText = (TextView)findViewById(R.id.member_special_hint);

        storeListView = (ListView)findViewById(R.id.store_list);

        memberSpecialLayout = (LinearLayout)findViewById(R.id.member_special_layout);
        memberSpecialListView = (ListView)findViewById(R.id.member_special_list);

    	select1Image = (ImageView) findViewById(R.id.select1);
        select2Image = (ImageView) findViewById(R.id.select2);

        payButton = (CustomButton) findViewById(R.id.pay_button);

        repayButton = (CustomButton) findViewById(R.id.repeat_pay_button);
        cancelPayButton = (CustomButton) findViewById(R.id.cancel_pay_button);


        redPacketDiscountText = (TextView)findViewById(R.id.red_packet_discount);
        washCarRedPacketText = (TextView)findViewById(R.id.wash_car_red_packet);

        coupon1Image = (ImageView)findViewById(R.id.coupon1_image);
        coupon2Image = (ImageView) findViewById(R.id.coupon2_image);

        payLayout = (LinearLayout) findViewById(R.id.pay_layout);

        item1NameText = (TextView) findViewById(R.id.item1_name);
        item2NameText =(TextView) findViewById(R.id.item2_name);

        payPriceText = (TextView)findViewById(R.id.pay_price);


        // Channel 1 is preselected; the two pay-way rows below switch payChannel and swap the two
        // check images.
        if (payChannel == 1) {
        	select1Image.setBackgroundResource(R.drawable.select_y);
         }

        findViewById(R.id.pay_way_layout2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payChannel = 0;
				select2Image.setBackgroundResource(R.drawable.select_y);
				select1Image.setBackgroundResource(R.drawable.select_n);
			}
		});

        findViewById(R.id.pay_way_layout1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payChannel = 1;
				select1Image.setBackgroundResource(R.drawable.select_y);
				select2Image.setBackgroundResource(R.drawable.select_n);
			}
		});

        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	submitPay();
            }
    	});

        cancelPayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	cancelPayment();
            }
        });

        repayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	repay();
            }
        });

        // Needs the views found above, and must run before the adapters below read items1, items2,
        // vips, actions and stores.
        loadOrderData();

        // itemAdapter and detailAdapter are two ItemAdapter instances, one for care1 items and one
        // for care2 items.
        itemAdapter = new ItemAdapter(this, itemListView);
        itemListView.setAdapter(itemAdapter);
        itemListView.setSelector(android.R.color.transparent);

        detailAdapter = new ItemAdapter(this, detailListView);
        detailListView.setAdapter(detailAdapter);
        detailListView.setSelector(android.R.color.transparent);

        vipAdapter = new VIPAdapter(this, vipListView);
        vipListView.setAdapter(vipAdapter);
        vipListView.setSelector(android.R.color.transparent);

        actionAdapter = new ActionItemAdapter(this, memberSpecialListView);
        memberSpecialListView.setAdapter(actionAdapter);
        memberSpecialListView.setSelector(android.R.color.transparent);

        storeAdapter = new StoreItemAdapter(this, storeListView);
        storeListView.setAdapter(storeAdapter);
        storeListView.setSelector(android.R.color.transparent);

       //如果订单没有项目，就隐藏产品信息
        if(items1.length()==0){
        	findViewById(R.id.order_content_layout1).setVisibility(View.GONE);
        }
        else{
        	itemAdapter.setItems(items1);
	    	adjustListViewHeight(itemListView);
        }
        if(items2.length()==0){
        	findViewById(R.id.order_content_layout2).setVisibility(View.GONE);
        }
        else{
        	detailAdapter.setItems(items2);
        	adjustListViewHeight(detailListView);
        }

        //如果没有VIP,就隐藏VIP专享
        if(vips.isEmpty()){
        	findViewById(R.id.member_special_layout).setVisibility(View.GONE);
        }
        else{
        	vipAdapter.setVips(vips);
        	adjustListViewHeight(vipListView);
        }



        // An empty action list hides only the hint text; the list itself stays and shows no rows.
        if (!actions.isEmpty()) {
        	actionAdapter.setActions(actions);
        	adjustListViewHeight(memberSpecialListView);
        } else {
        	memberSpecialHintText.setVisibility(View.GONE);
        }

        // With no stores, storeAdapter keeps its own empty list and the list is not resized.
        if (!stores.isEmpty()) {
        	storeAdapter.setStores(stores);
        	adjustListViewHeight(storeListView);
		}

        // The totals come from loadOrderData; the discount label shows discountRate, which is 0.0
        // when care1 has no items.
        discountPriceText.setText("￥"+String.format("%.2f", totalNewPrice));
    	originalPriceText.setText("￥"+String.format("%.2f",totalOldPrice));
    	originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    	discountText.setText(String.valueOf(discountRate)+"折");

    	// The first full price computation, run now that coupons are preselected.
    	updatePayPrice();

    	// An order that already has a payment started opens in the paying state, with the repay
    	// and cancel buttons shown and a fresh 30-minute countdown.
    	if (orderState == 1) {
			payButton.setVisibility(View.GONE);
			repayButton.setVisibility(View.VISIBLE);
			cancelPayButton.setVisibility(View.VISIBLE);
			orderState = 1;

			remainingMinutes = timeoutMinutes;
			Message message = timeHandler.obtainMessage();
			message.what = 1;
			// The first tick arrives one minute after the start.
			timeHandler.sendMessageDelayed(message, 60 * 1000);

    	}else{
			payButton.setVisibility(View.VISIBLE);
			repayButton.setVisibility(View.GONE);
			cancelPayButton.setVisibility(View.GONE);
    	}



    }

	/**
	 * Sends the chosen channel, at most one code from each coupon list and the ids of the selected
	 * actions; on success, onRequestSuccess switches to the paying state and starts Alipay or
	 * WeChat.
	 */
	final void submitPay() {
		showWaitingDialog();

		PayOrderRequest request = new PayOrderRequest();
		request.setOrderId(orderResponse.getOrderId());
		request.setPayChannel(payChannel);
		// The check that the index is at least 0 keeps -1, meaning no choice, from being sent.
		if (coupons2 != null && coupons2.size() > selectedCoupon2Index && selectedCoupon2Index >= 0) {
			ArrayList<Long> coupons = new ArrayList<Long>();
    		coupons.add(coupons2.get(selectedCoupon2Index).getCode());
			request.setCoupons2(coupons);
    	}

		if (coupons1 != null && coupons1.size() > selectedCoupon1Index && selectedCoupon1Index >= 0) {
			ArrayList<Long> coupons = new ArrayList<Long>();
    		coupons.add(coupons1.get(selectedCoupon1Index).getCode());
			request.setCoupons1(coupons);
    	}

		// If actions exist but none is selected, an empty list is still set; with no actions,
		// setActs is not called.
		if (actions != null && !actions.isEmpty()) {
			ArrayList<Long> acts = new ArrayList<Long>();
			for (OrderAction action : actions) {
				if (action.isSelected()) {
					acts.add(action.getId());
				}
			}
			request.setActs(acts);
		}

		sendRequestWithDefaultJsonError(request);

	}

	/**
	 * Sends only the order id and the current channel; the coupons and actions chosen before are
	 * not sent again.
	 */
	final void repay() {
		showWaitingDialog();
		RePayOrderRequest repayOrderRequest = new RePayOrderRequest();
		repayOrderRequest.setOrderId(orderResponse.getOrderId());
		repayOrderRequest.setPayChannel(payChannel);
		sendRequestWithDefaultJsonError(repayOrderRequest);
	}

	/**
	 * State 1 means a payment was started; the coupon popups, action checks and store rows all
	 * check this before reacting.
	 */
	final boolean isOrderEditable(){
		return (orderState == 0);
	}

	/**
	 * Sizes a ListView to show all its rows, so it does not scroll on its own inside the
	 * ScrollView. Every row is assumed to be as tall as the first: 3 rows of 100 px with a 2 px
	 * divider give 300 + 2*2 = 304.
	 */
	public void adjustListViewHeight(ListView listView){

		ListAdapter listAdapter = listView.getAdapter();

		int listViewHeight = 0;
		// A list without an adapter is left unchanged.
		if (listAdapter == null) {
			return;
		}
		int adaptCount = listAdapter.getCount();

		if(adaptCount > 0){
			final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			/*获得第一个item的view对象*/
			View itemView = listAdapter.getView(0, null, listView);
			/*测量这个view对象的宽和高**/
			itemView.measure(widthMeasureSpec,heightMeasureSpec);
			/*总体高度等于第一个item的高度乘以item的数量*/
			listViewHeight = itemView.getMeasuredHeight() * adaptCount;
		}

		/*获得分割线的高度*/
		int dividerHeight = listView.getDividerHeight();
		/*因为分割线是显示在两个item之间的，所以分割线的数量比item的数量少一个*/
		listViewHeight += dividerHeight*Math.max(listAdapter.getCount()-1, 0);

		/*重新设置listView的高度**/
		LayoutParams params = listView.getLayoutParams();
		params.height = listViewHeight;

		listView.setLayoutParams(params);

	}
	/**
	 * A non-static handler created with the activity, so it runs on the main thread and can update
	 * the repay button.
	 */
	private TimeHandler timeHandler = new TimeHandler();
	/**
	 * The countdown length, in minutes, for a started payment.
	 */
	private int timeoutMinutes = 30;
	/**
	 * Reset to timeoutMinutes each time a countdown starts.
	 */
	private int remainingMinutes = timeoutMinutes;
	// what 为 1 时每分钟倒计时一次，为 0 时重置倒计时
	private final class TimeHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Each tick needs orderState 1; after a cancel the state is 0, so a stray tick is
			// ignored.
			if (msg.what == 1 && orderState == 1) {
				// Example: from 30, the first tick shows 29 on the repay button; after the 30th
				// tick the order becomes editable again and the label shows 30.
				remainingMinutes--;
				if(remainingMinutes==0){
					orderState = 0;
					remainingMinutes = timeoutMinutes;
					repayButton.setText("重新支付（剩余"+ remainingMinutes  +"分钟）");
				}
				else{
					repayButton.setText("重新支付（剩余"+ remainingMinutes  +"分钟）");
					Message message = timeHandler.obtainMessage();
					message.what = 1;
					timeHandler.sendMessageDelayed(message, 60 * 1000);
				}
			}  else if (msg.what == 0 ){
				orderState = 0;
				remainingMinutes = timeoutMinutes;
			}

		}
	}

	/**
	 * Dispatches on the request type; each branch updates orderState, the buttons and the
	 * countdown before any payment SDK is started.
	 */
	@Override
	public void onRequestSuccess(BaseRequestEntity request,
			BaseResponseEntity entity) {

		if (request instanceof PayOrderRequest) {
			payButton.setVisibility(View.GONE);
			repayButton.setVisibility(View.VISIBLE);
			cancelPayButton.setVisibility(View.VISIBLE);
			// The paying state is entered before the SDK starts, so coupon and action edits are
			// blocked during payment.
			orderState = 1;

			remainingMinutes = timeoutMinutes;
			Message message = timeHandler.obtainMessage();
			message.what = 1;
			timeHandler.sendMessageDelayed(message, 60 * 1000);

			final PayOrderResponse payOrderResponse = (PayOrderResponse) entity;
			// Posting runs the scroll later on the main thread, after this callback and the
			// visibility changes above.
			aliHandler.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});

			// The url field is passed to PayTask.pay for channel 0 and parsed as WeChat JSON for
			// channel 1.
			if (payChannel == 0) {
				startAliPay(payOrderResponse.getUrl());
			}
			else if(1 == payChannel) {
		        sendWeChatPay(payOrderResponse.getUrl());
			}
		} else if (request instanceof CancelOrderRequest) {

			payButton.setVisibility(View.VISIBLE);
			repayButton.setVisibility(View.GONE);
			cancelPayButton.setVisibility(View.GONE);
			orderState = 0;

			// The pending tick is removed, and what 0 resets the countdown.
			timeHandler.removeMessages(1);
			Message message = timeHandler.obtainMessage();
			message.what = 0;
			timeHandler.sendMessage(message);

		} else if (request instanceof RePayOrderRequest) {
			// Removing the pending tick first keeps only one countdown chain running.
			timeHandler.removeMessages(1);

			orderState = 1;


			remainingMinutes = timeoutMinutes;
			Message message = timeHandler.obtainMessage();
			message.what = 1;
			timeHandler.sendMessageDelayed(message, 60 * 1000);

			// The repay response is cast to PayOrderResponse, so the server response for this
			// request must be of that type.
			final PayOrderResponse payOrderResponse = (PayOrderResponse) entity;

			if (payChannel == 0) {
				startAliPay(payOrderResponse.getUrl());
			}
			else if(1 == payChannel) {
		        sendWeChatPay(payOrderResponse.getUrl());
			}
		}
		else if (request instanceof GetOrderDetailRequest) {

			// Reached from the OK button of a successful payment dialog, which is the only place
			// the shown code sends this request.
			OrderListItem newOrderItem =(OrderListItem) entity;

			Intent detailIntent = new Intent(this,
					OrderDetailActivity.class);
			// "backStartOrderList" goes with the detail bundle; RESULT_OK with "pay_result" "0" and
			// "order_id" tells the caller the order was paid.
			detailIntent.putExtra("order_detail", newOrderItem.toBundle());
			detailIntent.putExtra("backStartOrderList", true);
			hideWaitingDialog();
			startActivity(detailIntent);
			setResult(RESULT_OK, new Intent().putExtra("pay_result", "0").putExtra("order_id", String.valueOf(orderId)));
			// Stops the countdown before finishing, so no tick reaches the closed screen.
			timeHandler.removeMessages(1);
			finish();
		}
	}

	/**
	 * The title's button 0 closes the screen without cancelling the order.
	 */
	@Override
	public void setupTitle(Title title) {
		this.title = title;
		title.setTitleText("支付订单");
        title.setButtonClickListener(0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
}
