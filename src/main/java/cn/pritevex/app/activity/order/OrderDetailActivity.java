/*
 * Shows the details of one order, received as a bundle in the launching intent, and starts payment
 * when the order is still unpaid. onCreate reads the order, finds every view, then walks the
 * order's products once: it fills one section per product type and adds care prices into the
 * running-sum fields. After the walk it hides the sections that got no product and sets the price
 * summary, buttons and pay-way rows by order state. The pay button calls requestPayment, and its
 * success callback opens the pay entry screen. The two inner adapters draw care sub-items and type
 * 2 products as rows of the same sub-item layout.
 */
package cn.pritevex.app.activity.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.carmaintain.ReserveMaintainceActivity;
import cn.pritevex.app.activity.mine.MyOrderListActivity;
import cn.pritevex.app.common.Constants;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.order.OrderToPayRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.order.OrderListItem;
import cn.pritevex.app.entity.response.order.OrderListItem.CareEmbbedItem;
import cn.pritevex.app.entity.response.order.OrderListItem.ProductItem;
import cn.pritevex.app.view.CustomButton;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.VolleyWrapper;
import cn.pritevex.app.wxapi.WXPayEntryActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Also serves as the OnClickListener type, but its own onClick handles no ids; every button here
 * gets its own anonymous listener instead.
 */
public class OrderDetailActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Filled once in onCreate from the "order_detail" bundle; requestPayment later reads its id.
	 */
	OrderListItem orderItem;
	/**
	 * Set from the "backStartOrderList" extra, false if absent; when true, both ways of leaving
	 * reopen MyOrderListActivity first.
	 */
	boolean backToOrderList = false;

	/**
	 * Sends the order id with the last known position, where index 0 of the returned pair is
	 * latitude and index 1 is longitude. The result arrives in onRequestSuccess.
	 */
	final void requestPayment() {
		OrderToPayRequest request = new OrderToPayRequest();
		request.setOrderId(orderItem.getId());
		request.setLongitude(Utils.getLastLatLng(this)[1]);
		request.setLatitude(Utils.getLastLatLng(this)[0]);
		sendRequestWithDefaultJsonError(request);
	}

	/**
	 * Reacts only to the pay request: it closes the waiting dialog and hands the response, as a
	 * bundle under "ORDERINFO", to the pay entry screen for a result coded REQUEST_PAY_CODE.
	 */
	@Override
	public void onRequestSuccess(BaseRequestEntity request,
			BaseResponseEntity response) {
		if (request instanceof OrderToPayRequest) {
			hideWaitingDialog();
			Intent intent = new Intent(this, WXPayEntryActivity.class);
			intent.putExtra("ORDERINFO", response.toBundle());
			startActivityForResult(intent, Constants.REQUEST_PAY_CODE);
		}
	}

	private Title titleView;

	/**
	 * Keeps the title view and makes its button 0 act like the back key: it opens the order list
	 * when backToOrderList is set, then finishes.
	 */
	@Override
	public void setupTitle(Title tileView) {
		this.titleView = tileView;
		tileView.setTitleText("订单详情");
		tileView.setButtonClickListener(0, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(backToOrderList){
					startActivity(new Intent(OrderDetailActivity.this,MyOrderListActivity.class));
				}
				finish();
			}
		});
	}
	
	/**
	 * Starts the order list before super finishes this screen, so the list opens on top of the
	 * stack instead of this screen just closing.
	 */
	@Override
	public void onBackPressed() {
		if(backToOrderList){
			startActivity(new Intent(this,MyOrderListActivity.class));
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
	private TextView timeText;
	private ImageView carImage;
	private TextView itemNameText;
	private TextView reverseButton;
	private ListView careListView;
	private TextView discountPriceText;
	private TextView originalPriceText;
	
	private LinearLayout product2Layout;
	private TextView timeText2;
	private ImageView carImage2;
	private TextView itemNameText2;
	private TextView reverseButton2;
	private ListView careListView2;
	private TextView discountPriceText2;
	private TextView originalPriceText2;
	
	private TextView product3NameText;
	private TextView originalPrice3Text;
	private TextView discountPrice3Text;
	private TextView originalPriceAltText;

	private TextView product4NameText;
	private TextView originalPrice4Text;
	private TextView discountPrice4Text;
	
	private TextView washCarCouponText;
	
	private LinearLayout foursLayout;
	private ListView fourSList;
	
	private ImageView select2Image;
	private ImageView select3Image;
	
	private CustomButton payButton;
	private TextView payPriceText;
	private TextView allPriceText;
	private TextView coupon1Text;
	private TextView coupon2Text;
	private View payWayLayout1;
	private View payWayLayout2;
	private View payWayLayout3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order_detail);
		// A new item is filled from the extra bundle, so every getter below reads values from the
		// intent.
		this.orderItem = new OrderListItem();
		this.backToOrderList = this.getIntent().getBooleanExtra("backStartOrderList", false);
		this.orderItem.fromBundle(this.getIntent().getBundleExtra("order_detail"));
		timeText = (TextView) findViewById(R.id.time_text);
		carImage = (ImageView) findViewById(R.id.car_image);
		itemNameText = (TextView) findViewById(R.id.item_name_text);
		reverseButton = (TextView) findViewById(R.id.reverse_button);
		careListView = (ListView) findViewById(R.id.list);
		discountPriceText = (TextView) findViewById(R.id.discount_price);
		originalPriceText = (TextView) findViewById(R.id.orginal_price);
		// Strikes through the original care price so that it reads as the price before discount.
		originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		product2Layout = (LinearLayout) findViewById(R.id.product2_layout);
		timeText2 = (TextView) findViewById(R.id.time_text2);
		carImage2 = (ImageView) findViewById(R.id.car_image2);
		itemNameText2 = (TextView) findViewById(R.id.item_name_text2);
		reverseButton2 = (TextView) findViewById(R.id.reverse_button2);
		careListView2 = (ListView) findViewById(R.id.list2);
		discountPriceText2 = (TextView) findViewById(R.id.discount_price2);
		originalPriceText2 = (TextView) findViewById(R.id.orginal_price2);
		
		product3NameText = (TextView) findViewById(R.id.product3_name);
		originalPrice3Text = (TextView) findViewById(R.id.orginal_price3);
		originalPrice3Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		discountPrice3Text = (TextView) findViewById(R.id.discount_price3);
		originalPriceAltText = (TextView) findViewById(R.id.orginal_price2);
		
		product4NameText = (TextView) findViewById(R.id.product4_name);
		originalPrice4Text = (TextView) findViewById(R.id.orginal_price4);
		originalPrice4Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		discountPrice4Text = (TextView) findViewById(R.id.discount_price4);
		
		washCarCouponText = (TextView) findViewById(R.id.wash_car_coupon);
		
		foursLayout = (LinearLayout) findViewById(R.id.fours_layout);
		fourSList = (ListView) findViewById(R.id.list3);
		
		select2Image = (ImageView) findViewById(R.id.select2);
		select3Image = (ImageView) findViewById(R.id.select3);
		
		payButton = (CustomButton) findViewById(R.id.pay_button);
		payPriceText = (TextView) findViewById(R.id.pay_price);
		allPriceText = (TextView) findViewById(R.id.all_price);
		coupon1Text = (TextView) findViewById(R.id.coupon1);
		coupon2Text = (TextView) findViewById(R.id.coupon2);
		payWayLayout1 = findViewById(R.id.pay_way_layout1);
		payWayLayout2 = findViewById(R.id.pay_way_layout2);
		payWayLayout3 = findViewById(R.id.pay_way_layout3);
		double original = 0.0;
		double discount = 0.0;
		// Collects type 2 products for the list shown in the fours section.
		ArrayList<ProductItem> fourSItems = new ArrayList<ProductItem>();
		if(this.orderItem!=null){
			
			timeText.setText(orderItem.getSubmitDate());
			
			orderItem.getCarTypeId();
			
			itemNameText.setText(orderItem.getTitle());
			VolleyWrapper.loadJsonImage(PropertyHelper.getStaticHost() + "/customer/app/image/car/"
					+ orderItem.getCarTypeLogo(), null,
					carImage,
					R.drawable.car_default, R.drawable.car_default,
					carImage.getWidth(), carImage.getHeight());
			// Each flag records whether a section got a product; sections still false after the
			// loop are hidden.
			boolean hasSecondCare = false;
			boolean hasProduct3 = false;
			boolean hasProduct4 = false;

			// With no product list, the loop is skipped and all optional sections are hidden
			// below.
			if(orderItem.getProducts()!=null){
				for (ProductItem product : orderItem.getProducts()) {
					// A care product of type 0 fills the first visit list. If several match, the
					// last one sets the adapter and careProductId, while the sums add up all of
					// them.
					if (product.isCareItem()
							&& product.getProductType() == 0) {
						careProductId = product.getId();
						careListView.setAdapter(new ItemAdapter(this, careListView,
								product.getCareItem()));
						Utils.setListViewHeightBasedOnChildren(careListView);
						// Sums full and discounted prices, with discount as a percentage: a price
						// of 200 at 85 adds 200 to careOriginalSum and 170.0 to careDiscountSum.
						for (CareEmbbedItem item : product.getCareItem()) {
							careOriginalSum += item.getPrice();
							careDiscountSum += item.getPrice()
									* item.getDiscount() / 100.0;
						}
					} else if (product.isCareItem()
							&& product.getProductType() == 1) {
						// A care product of type 1 fills the second visit block and its sums by
						// the same percentage rule.
						itemNameText2.setText(product.getName());
						careListView2.setAdapter(new ItemAdapter(this, careListView2,
								product.getCareItem()));
						Utils.setListViewHeightBasedOnChildren(careListView2);
						for (CareEmbbedItem item : product.getCareItem()) {
							secondOriginalSum += item.getPrice();
							secondDiscountSum += item.getPrice()
									* item.getDiscount() / 100.0;
						}
						hasSecondCare = true;
					} else if (product.getProductType() == 4) {
						product.getOldPrice();
						product.getNewPrice();
						// Type 4 fills the product3 row with old and new prices as two-decimal
						// amounts, for example 9.9 shows as "￥9.90".
						product3NameText.setText(product.getName());
						originalPrice3Text.setText("￥" + String.format("%.2f", product.getOldPrice()));
						discountPrice3Text.setText("￥" + String.format("%.2f", product.getNewPrice()));
						hasProduct3 = true;
					} else if (product.getProductType() == 5) {
						product.getOldPrice();
						product.getNewPrice();
						// Type 5 fills the product4 row in the same way; products of any type not
						// matched here are ignored.
						product4NameText.setText(product.getName());
						originalPrice4Text.setText("￥" + String.format("%.2f", product.getOldPrice()));
						discountPrice4Text.setText("￥" + String.format("%.2f", product.getNewPrice()));
						hasProduct4 = true;
					} else if (product.getProductType() == 2) {
						original += product.getOldPrice();
						discount += product.getNewPrice();
						original += product.getOldPrice();
						discount += product.getNewPrice();
						// Type 2 products are only gathered here and drawn later by FourSAdapter.
						fourSItems.add(product);
					}
				}
			}

			// "%.2f" is used as elsewhere, so 0.5 shows as "0.50".
			discountPriceText.setText("￥" + String.format("%.2f", careDiscountSum));
			originalPriceText.setText("￥"
					+ String.format("%.2f", careOriginalSum));
			// The second block's prices are written only when a type 1 product was found;
			// otherwise the whole layout is removed.
			if (hasSecondCare) {
				discountPriceText2.setText("￥"
						+ String.format("%.2f", secondDiscountSum));
				originalPriceText2.setText("￥"
						+ String.format("%.2f", secondOriginalSum));
			} else {
				product2Layout.setVisibility(View.GONE);
			}
			
			if (!hasProduct3) {
				this.findViewById(R.id.product3_layout).setVisibility(View.GONE);
			}
			
			if (!hasProduct4) {
				this.findViewById(R.id.product4_layout).setVisibility(View.GONE);
			}
			
			// The fours list gets an adapter only when it has rows. Its height is set after
			// setAdapter, so the list already holds its rows when passed on.
			if (fourSItems.isEmpty()) {
				foursLayout.setVisibility(View.GONE);
			} else {
				fourSList.setAdapter(new FourSAdapter(
						OrderDetailActivity.this, fourSList, fourSItems));
				Utils.setListViewHeightBasedOnChildren(fourSList);
			}

			
			
			
			// The wash coupon amount is shown for every state, outside the state branches.
			washCarCouponText.setText("￥" + String.format("%.2f",orderItem.getXicheCoupon()));
			// States 0 and 1 count as unpaid. The total is the discounted care sum, and the amount
			// due subtracts both coupons: 130 less 20 less 10 shows "￥100.00". Nothing clamps the
			// result, so coupons larger than the sum give a negative figure.
			if (orderItem.getState() == 1 || orderItem.getState() == 0) {
				allPriceText.setText("￥" + String.format("%.2f",careDiscountSum));
				coupon2Text.setText("￥" + String.format("%.2f",orderItem.getCareCouponDeduction()));
				coupon1Text.setText("￥" + String.format("%.2f",orderItem.getXicheCoupon()));
				payPriceText.setText("￥" + String.format("%.2f",careDiscountSum - orderItem.getCareCouponDeduction() - orderItem.getXicheCoupon()));
				// Before payment, reserving only shows a toast asking the user to pay first.
				reverseButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(OrderDetailActivity.this, "请先支付再尝试预约!", Toast.LENGTH_SHORT).show();
					}
				});
				// Only unpaid orders get a pay listener.
				payButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						requestPayment();
					}
				});
			} else if (orderItem.getState() == 2) {
				// State 2 counts as paid. The total is rebuilt as paid money plus both coupons,
				// for example 100 + 20 + 10 shows "￥130.00", and the pay button is removed.
				allPriceText.setText("￥" + String.format("%.2f",orderItem.getPayMoney() + orderItem.getCareCouponDeduction() + orderItem.getXicheCoupon()));
				coupon2Text.setText("￥" + String.format("%.2f",orderItem.getCareCouponDeduction()));
				coupon1Text.setText("￥" + String.format("%.2f",orderItem.getXicheCoupon()));
				payPriceText.setText("￥" + String.format("%.2f",orderItem.getPayMoney()));
				payButton.setVisibility(View.GONE);
				// The channel is compared with equals, so it must be non-null here. Each of "1",
				// "0" and "2" shows exactly one pay-way row; any other value leaves the rows as
				// the layout defines them.
				if (orderItem.getPayChannel().equals("1")) {
					payWayLayout1.setVisibility(View.VISIBLE);
					payWayLayout2.setVisibility(View.GONE);
					payWayLayout3.setVisibility(View.GONE);
				} else if (orderItem.getPayChannel().equals("0")) {
					payWayLayout1.setVisibility(View.GONE);
					payWayLayout2.setVisibility(View.VISIBLE);
					payWayLayout3.setVisibility(View.GONE);
				} else if (orderItem.getPayChannel().equals("2")) {
					payWayLayout1.setVisibility(View.GONE);
					payWayLayout2.setVisibility(View.GONE);
					payWayLayout3.setVisibility(View.VISIBLE);
				}
				// Opens the reservation screen for the paid order.
				reverseButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OrderDetailActivity.this,ReserveMaintainceActivity.class);
						// Reservation is allowed only after payment and receives the first visit's
						// product id under "PID", as the int the reservation screen reads.
						intent.putExtra("PID", careProductId);
						startActivity(intent);
					}
				});
			}
		
	}
	}
	/**
	 * Running sums start at 0 and are added to only in onCreate's product loop, so they hold
	 * totals for the first and second visit care items.
	 */
	private double careOriginalSum;
	private double careDiscountSum;
	private double secondOriginalSum;
	private double secondDiscountSum;
	/** The product id of the first visit (type 0), -1 when there is none. */
	private int careProductId = -1;

	/**
	 * Builds one row per type 2 product, showing name, struck-through old price and new price.
	 */
	class FourSAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ListView listView = null;

		private ArrayList<ProductItem> products;

		/**
		 * With this constructor products stays null, and getCount then reports 0 rows.
		 */
		public FourSAdapter(Context ctx, ListView listView) {
			inflater = LayoutInflater.from(ctx);
			this.listView = listView;
		}

		public FourSAdapter(Context ctx, ListView listView,
				ArrayList<ProductItem> products) {
			this(ctx, listView);
			this.products = products;

		}

		private class ViewHolder {
			public TextView nameText;
			public TextView discountPriceText;
			public TextView originalPriceText;
		}

		/**
		 * Inflates a row against the list without attaching it and keeps its three text views in a
		 * holder tag, so bindView avoids repeated lookups.
		 */
		public View createView(int position) {
			ViewHolder viewHolder = new ViewHolder();
			View view = inflater.inflate(R.layout.order_detail_subitem,
					listView, false);
			viewHolder.nameText = (TextView) view.findViewById(R.id.name);
			viewHolder.discountPriceText = (TextView) view
					.findViewById(R.id.discount_price);
			viewHolder.originalPriceText = (TextView) view
					.findViewById(R.id.original_price);
			view.setTag(viewHolder);
			return view;
		}

		public void bindView(View view, int position) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			ProductItem productItem = products.get(position);
			viewHolder.nameText.setText(productItem.getName());
			viewHolder.originalPriceText.setText("￥" + String.format("%.2f", productItem.getOldPrice()));
			viewHolder.discountPriceText.setText("￥" + String.format("%.2f", productItem.getNewPrice()));
			// Set on every bind because rows are reused, so each bound row keeps the
			// strike-through.
			viewHolder.originalPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter can be created before it has data.
			return products != null ? products.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row when one is given; only a null view inflates a new one, and every
		 * row is then filled by bindView.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = createView(position);
			}
			bindView(view, position);
			return view;
		}

	}

	/**
	 * Builds one row per care sub-item of a care product, using the same row layout and holder
	 * pattern as FourSAdapter.
	 */
	class ItemAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ListView listView = null;

		private ArrayList<CareEmbbedItem> careItems;

		public ItemAdapter(Context ctx, ListView listView) {
			inflater = LayoutInflater.from(ctx);
			this.listView = listView;
		}

		public ItemAdapter(Context ctx, ListView listView,
				ArrayList<CareEmbbedItem> careItems) {
			this(ctx, listView);
			this.careItems = careItems;

		}

		private class ViewHolder {
			public TextView nameText;
			public TextView discountPriceText;
			public TextView originalPriceText;
		}

		public View createView(int position) {
			ViewHolder viewHolder = new ViewHolder();
			View view = inflater.inflate(R.layout.order_detail_subitem,
					listView, false);
			viewHolder.nameText = (TextView) view.findViewById(R.id.name);
			viewHolder.discountPriceText = (TextView) view
					.findViewById(R.id.discount_price);
			viewHolder.originalPriceText = (TextView) view
					.findViewById(R.id.original_price);
			view.setTag(viewHolder);
			return view;
		}

		public void bindView(View view, int position) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			CareEmbbedItem carItem = careItems.get(position);
			// A "-" prefix marks the name as a sub-item under the product.
			viewHolder.nameText.setText("-"+carItem.getName());
			viewHolder.originalPriceText.setText("￥" + String.format("%.2f", carItem.getPrice()));
			// Shows price times discount percent: 50 at 100 stays "￥50.00", and 80 at 50 shows
			// "￥40.00". These are the same figures onCreate adds into its discounted sums.
			viewHolder.discountPriceText.setText("￥" + String.format("%.2f", carItem.getPrice() * carItem.getDiscount() / 100.0));
			viewHolder.originalPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		}

		@Override
		public int getCount() {
			return careItems != null ? careItems.size() : 0;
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
		public View getView(int position, View view, ViewGroup parent) {
			// A new row is inflated only when no recycled view is passed in.
			if (view == null) {
				view = createView(position);
			}
			bindView(view, position);
			return view;
		}

	}
}
