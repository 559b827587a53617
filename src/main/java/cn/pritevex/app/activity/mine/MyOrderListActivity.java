/*
 * Shows the signed-in user's purchase orders and bought care packages in one screen with five
 * tabs. The first three tabs (all, to pay, paid) draw orders and the last two (unused, used) draw
 * care items. Both lists come from server requests sent in onCreate. onRequestSuccess dispatches
 * each reply by request type, splits orders into per-tab lists or stores care items, and then
 * redraws whichever tab is current into one shared container. Order rows can start payment, which
 * opens the WeChat pay screen; a successful result reloads the orders. Edit mode, allowed only on
 * the first two tabs, shows per-row delete buttons that remove the row at once and send a delete
 * request.
 */
package cn.pritevex.app.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.carmaintain.CareDetailActivity;
import cn.pritevex.app.activity.carmaintain.FourSStoreAssessmentActivity;
import cn.pritevex.app.activity.carmaintain.ReserveMaintainceActivity;
import cn.pritevex.app.activity.order.OrderDetailActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.GetAllCareItemRequest;
import cn.pritevex.app.entity.request.carservice.ReserveCancelRequest;
import cn.pritevex.app.entity.request.order.DeleteOrderRequest;
import cn.pritevex.app.entity.request.order.GetOrderListRequest;
import cn.pritevex.app.entity.request.order.OrderToPayRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;
import cn.pritevex.app.entity.response.carservice.CareItem;
import cn.pritevex.app.entity.response.order.OrderListItem;
import cn.pritevex.app.entity.response.order.OrderListItem.ProductItem;
import cn.pritevex.app.entity.response.order.SubmitOrderResponse;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.VolleyWrapper;
import cn.pritevex.app.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListActivity extends BaseActivity {

	/**
	 * Tab views; onCreate attaches the shared filterListener to all five, and the listener
	 * compares the tapped view against them by identity to restyle the row of tabs.
	 */
	private TextView allButton;
	private TextView needPayButton;
	private TextView paidButton;

	private TextView unusedButton;
	private TextView usedButton;

	/**
	 * Each flag is set when its list request is sent and cleared in onRequestSuccess. A reply
	 * hides the waiting dialog only when the other flag is already false, so the dialog stays up
	 * until both initial lists have arrived.
	 */
	private boolean orderLoading;
	private boolean careItemLoading;

	/**
	 * onCreate seeds an empty list for every filter, so get() never returns null here. Replies
	 * only ever fill ALL, NEED_PAY and PAID; UNUSED and USED draw from careItems instead.
	 */
	private Map<ORDER_FILTER, ArrayList<OrderListItem>> ordersByFilter = new HashMap<MyOrderListActivity.ORDER_FILTER, ArrayList<OrderListItem>>();
	/**
	 * Replaced as a whole by each care item reply; showCareItemList filters it by state on every
	 * redraw.
	 */
	private List<CareItem> careItems = new ArrayList<CareItem>();
	/**
	 * Decides which list the redraw methods show and whether edit mode may start.
	 */
	ORDER_FILTER currentFilter = ORDER_FILTER.ALL;
	private Title titleBar;

	/**
	 * True between enterEditMode and exitEditMode; while set, tab taps are ignored, so the tab
	 * cannot change under the delete buttons.
	 */
	boolean editing;
	private List<Integer> selectedOrderIds = new ArrayList<Integer>();
	OrderFilterButtonListener filterListener = new OrderFilterButtonListener();
	/**
	 * True on the paid, unused and used tabs, where the title's edit button text is blanked; while
	 * true, taps on that button do nothing.
	 */
	boolean editButtonHidden = false;

	/**
	 * Builds one care package card from the unreserved layout, fills its car image, up to three
	 * priced service lines and totals, and wires the state-specific action button. States other
	 * than 0 to 3 inflate nothing and return null.
	 */
	private ViewGroup createCareItemView(final CareItem careItem, ViewGroup parent) {

		ViewGroup item = null;

		switch (careItem.getState()) {
		case 0:
		case 1:
		case 2:
		case 3:
			item = (ViewGroup) getLayoutInflater().inflate(R.layout.myorder_item_unreserved, parent, false);
			break;
		}

		// A freshly inflated view has no tag, so this block runs every time a layout was inflated
		// above.
		if (item != null && item.getTag() == null) {
			ViewHolder holder = new ViewHolder();
			holder.dateView = (TextView) item.findViewById(R.id.date);
			holder.nameView = (TextView) item.findViewById(R.id.name);
			holder.item1View = (TextView) item.findViewById(R.id.t2);
			holder.item2View = (TextView) item.findViewById(R.id.t3);
			holder.item3View = (TextView) item.findViewById(R.id.t4);
			holder.totalView = (TextView) item.findViewById(R.id.total);
			holder.originalTotalView = (TextView) item.findViewById(R.id.origin_total);
			holder.originalTotalView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.actionButton = (Button) item.findViewById(R.id.reserve);
			holder.careItem = careItem;

			holder.carImageView = (ImageView) item.findViewById(R.id.carimage);
			// Index 1 of the stored car info is appended to the static host path to load the car
			// picture at the d_620px by d_320px size; with no car info, the default drawable is
			// shown directly.
			String[] userCar = CAApplication.getInstance().getCarInfo(careItem.getCarId());
			if (userCar != null) {
				VolleyWrapper.loadJsonImage(PropertyHelper.getStaticHost() + "/customer/app/image/car/" + userCar[1], null, holder.carImageView,
								R.drawable.car_default, R.drawable.car_default, getResources().getDimensionPixelSize(R.dimen.d_620px),
								getResources().getDimensionPixelSize(R.dimen.d_320px));
			} else {
				holder.carImageView.setImageResource(R.drawable.car_default);
			}

			// State picks the button: 0 opens the reservation screen (800001), 1 asks for
			// confirmation and cancels the reservation, 2 opens the rating screen (800003), 3
			// opens the read-only detail with no result expected. Results 800001 and 800003 reload
			// the care items in onActivityResult.
			switch (careItem.getState()) {
			case 0:
				holder.actionButton.setText("立即预约");
				holder.actionButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyOrderListActivity.this, ReserveMaintainceActivity.class);
						intent.putExtra("CAREITEM", careItem.toBundle());
						startActivityForResult(intent, 800001);
					}
				});
				break;
			case 1:
				holder.actionButton.setText("取消预约");
				holder.actionButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(MyOrderListActivity.this).setMessage("是否确认取消预约？").setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								cancelReserve(careItem);
							}
						}).setNegativeButton("否", null).create().show();
					}
				});
				break;
			case 2:
				holder.actionButton.setText("立即评价");
				holder.actionButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyOrderListActivity.this, FourSStoreAssessmentActivity.class);
						intent.putExtra("CAREITEM", careItem.toBundle());
						startActivityForResult(intent, 800003);
					}
				});
				break;
			case 3:
				holder.actionButton.setText("已评价");
				holder.actionButton.setBackgroundResource(R.drawable.btn_bg_p_anysize);
				holder.actionButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyOrderListActivity.this, CareDetailActivity.class);
						intent.putExtra("CAREITEM", careItem.toBundle());
						startActivity(intent);
					}
				});
				break;
			}

			holder.money1View = (TextView) item.findViewById(R.id.money_1);
			holder.money2View = (TextView) item.findViewById(R.id.money_2);
			holder.money3View = (TextView) item.findViewById(R.id.money_3);
			holder.originalMoney1View = (TextView) item.findViewById(R.id.original_money_1);
			holder.originalMoney2View = (TextView) item.findViewById(R.id.original_money_2);
			holder.originalMoney3View = (TextView) item.findViewById(R.id.original_money_3);

			holder.originalMoney1View.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.originalMoney2View.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.originalMoney3View.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			item.setTag(holder);

			holder.dateView.setText(careItem.getBuyDate());
			holder.nameView.setText(careItem.getName());

			// The detail is a JSON object whose "items" array gives each service's name, price and
			// percent discount as strings. Example: price "200" with discount "85" shows ￥200.00
			// struck through and ￥170.00 as 200 * 85 / 100.
			String detail = careItem.getDetail();
			try {
				JSONObject json1 = new JSONObject(detail);
				TextView[] itemViews = new TextView[3];
				TextView[] priceViews = new TextView[3];
				TextView[] origPriceViews = new TextView[3];
				itemViews[0] = holder.item1View;
				itemViews[1] = holder.item2View;
				itemViews[2] = holder.item3View;

				priceViews[0] = holder.money1View;
				priceViews[1] = holder.money2View;
				priceViews[2] = holder.money3View;

				origPriceViews[0] = holder.originalMoney1View;
				origPriceViews[1] = holder.originalMoney2View;
				origPriceViews[2] = holder.originalMoney3View;

				// Only the first three entries are drawn; a missing "items" key throws
				// JSONException and is caught below.
				JSONArray items = json1.getJSONArray("items");
				if (items != null && items.length() > 0) {
					for (int j = 0; j < Math.min(3, items.length()); j++) {
						itemViews[j].setText("-" + items.getJSONObject(j).getString("name"));
						double origPrice = Double.parseDouble(items.getJSONObject(j).getString("price"));
						int discount = Integer.parseInt(items.getJSONObject(j).getString("discount"));
						origPriceViews[j].setText("￥" + String.format("%.2f", Double.parseDouble(items.getJSONObject(j).getString("price"))));
						priceViews[j].setText("￥" + String.format("%.2f", origPrice * discount / 100));
					}

					// Rows with no matching entry are hidden; an empty array skips this whole
					// block, so all three rows keep their layout text.
					if (items.length() < 3) {
						for (int j = items.length(); j < 3; j++) {
							itemViews[j].setVisibility(View.GONE);
							origPriceViews[j].setVisibility(View.GONE);
							priceViews[j].setVisibility(View.GONE);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// Totals come from the care item itself, not from summing the lines, and use two
			// decimals.
			holder.totalView.setText(String.format("%.2f", careItem.getNewPrice()));
			holder.originalTotalView.setText(String.format("%.2f", careItem.getOldPrice()));

			// Tapping the card opens the detail screen with code 800002, whose successful result
			// also reloads care items.
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyOrderListActivity.this, CareDetailActivity.class);
					intent.putExtra("CAREITEM", careItem.toBundle());
					startActivityForResult(intent, 800002);
				}
			});

		}

		return item;
	}

	/**
	 * Builds one order card: states 0 and 1 use the unpaid layout, state 2 the paid layout, and
	 * any other state yields null, which showOrderList skips. The card shows the date, up to four
	 * product names and the order total.
	 */
	private ViewGroup createOrderItemView(final OrderListItem order, ViewGroup parent) {

		ViewGroup item = null;

		switch (order.getState()) {
		case 0:
		case 1:
			item = (ViewGroup) getLayoutInflater().inflate(R.layout.myorder_item_notpaid, parent, false);
			break;
		case 2:
			item = (ViewGroup) getLayoutInflater().inflate(R.layout.myorder_item_paid, parent, false);
			break;
		}

		if (item != null && item.getTag() == null) {
			ViewHolder holder = new ViewHolder();
			holder.dateView = (TextView) item.findViewById(R.id.date);
			// Despite the field names, nameView shows the first product and item1View to item3View
			// show the second to fourth.
			holder.nameView = (TextView) item.findViewById(R.id.item1);
			holder.item1View = (TextView) item.findViewById(R.id.item2);
			holder.item2View = (TextView) item.findViewById(R.id.item3);
			holder.item3View = (TextView) item.findViewById(R.id.item4);
			holder.totalView = (TextView) item.findViewById(R.id.money);
			holder.actionButton = (Button) item.findViewById(R.id.pay);
			holder.deleteView = item.findViewById(R.id.delete);
			holder.orderItem = order;
			item.setTag(holder);

			holder.dateView.setText(order.getSubmitDate());
			List<ProductItem> products = order.getProducts();
			// A null product list leaves all four rows as inflated. Zero to four products fill the
			// rows in order and hide the rest; five or more match no branch, so the rows keep
			// their layout text.
			if (products != null) {
				if (products.size() == 0) {
					holder.nameView.setVisibility(View.GONE);
					holder.item1View.setVisibility(View.GONE);
					holder.item2View.setVisibility(View.GONE);
					holder.item3View.setVisibility(View.GONE);
				} else if (products.size() == 1) {
					holder.nameView.setText("-" + order.getProducts().get(0).getName());
					holder.item1View.setVisibility(View.GONE);
					holder.item2View.setVisibility(View.GONE);
					holder.item3View.setVisibility(View.GONE);
				} else if (products.size() == 2) {
					holder.nameView.setText("-" + order.getProducts().get(0).getName());
					holder.item1View.setText("-" + order.getProducts().get(1).getName());
					holder.item2View.setVisibility(View.GONE);
					holder.item3View.setVisibility(View.GONE);
				} else if (products.size() == 3) {
					holder.nameView.setText("-" + order.getProducts().get(0).getName());
					holder.item1View.setText("-" + order.getProducts().get(1).getName());
					holder.item2View.setText("-" + order.getProducts().get(2).getName());
					holder.item3View.setVisibility(View.GONE);
				} else if (products.size() == 4) {
					holder.nameView.setText("-" + order.getProducts().get(0).getName());
					holder.item1View.setText("-" + order.getProducts().get(1).getName());
					holder.item2View.setText("-" + order.getProducts().get(2).getName());
					holder.item3View.setText("-" + order.getProducts().get(3).getName());
				}
			}
			holder.totalView.setText(String.format("%.2f", order.getOrderMoney()));
			// findViewById returns null when the inflated layout has no pay id, so the listener is
			// attached only when that view exists.
			if (holder.actionButton != null) {
				holder.actionButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends the pay request with the order id and the last stored location
						// (index 0 latitude, index 1 longitude); onRequestSuccess opens the pay
						// screen when it returns.
						OrderToPayRequest request = new OrderToPayRequest();
						request.setOrderId(order.getId());
						double[] lastLatLng = Utils.getLastLatLng(getApplicationContext());
						request.setLatitude(lastLatLng[0]);
						request.setLongitude(lastLatLng[1]);
						showWaitingDialog();
						sendRequestWithDefaultJsonError(request);
					}
				});
			}
		}

		if (item == null) {
			return null;
		}

		// Attached outside the tag check, so every returned card gets it: paid orders (state 2)
		// open their detail, and other states start the same pay request as the button.
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (order.getState() == 2) {
					Intent intent = new Intent(MyOrderListActivity.this, OrderDetailActivity.class);
					intent.putExtra("order_detail", order.toBundle());
					startActivity(intent);
				} else {
					OrderToPayRequest request = new OrderToPayRequest();
					request.setOrderId(order.getId());
					double[] lastLatLng = Utils.getLastLatLng(getApplicationContext());
					request.setLatitude(lastLatLng[0]);
					request.setLongitude(lastLatLng[1]);
					showWaitingDialog();
					sendRequestWithDefaultJsonError(request);
				}
			}
		});

		return item;
	}

	/**
	 * Every card after the first (count above 0) gets a d_18px top margin, so cards are spaced
	 * apart but the first sits flush with the top.
	 */
	private void addItemView(LinearLayout container, ViewGroup item, int count) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		if (count != 0) {
			layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.d_18px);
		}
		container.addView(item, layoutParams);
	}

	@Override
	public void setupTitle(Title title) {
		titleBar = title;
		titleBar.setTitleText(R.string.myorder_title);
		titleBar.setButtonText(1, R.string.myorder_edit);
		titleBar.setButtonClickListener(1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!editButtonHidden) {
					if (!editing) {
						enterEditMode();
					} else {
						exitEditMode(true);
					}
				}
			}
		});
		titleBar.setButtonClickListener(0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Clears edit mode, restores the edit label and hides the delete buttons. It then refetches
	 * the order list, whose reply redraws the container from server data, including rows that were
	 * removed locally.
	 */
	private void exitEditMode(boolean refresh) {
		editing = false;
		titleBar.setButtonText(1, R.string.myorder_edit);
		setDeleteButtonsVisible(false);
		sendRequestForClass(new GetOrderListRequest(), OrderListItem.class);
	}

	/**
	 * Outside the all and to-pay tabs this only shows a hint. Otherwise it walks every card in the
	 * container; each card root is cast to RelativeLayout, and its holder is read from the tag.
	 * Cards without a delete view, or whose order state is 1, are left unchanged.
	 */
	private void setDeleteButtonsVisible(boolean visible) {
		if (!currentFilter.equals(ORDER_FILTER.ALL) && !currentFilter.equals(ORDER_FILTER.NEED_PAY)) {
			showHintDialog("只有未付款订单可以删除");
			return;
		}
		for (int i = 0; i < orderContainer.getChildCount(); i++) {
			View child = orderContainer.getChildAt(i);
			if (child != null) {
				final RelativeLayout view = (RelativeLayout) child;
				View deleteView = view.findViewById(R.id.delete);
				if (deleteView != null) {
					final ViewHolder holder = (ViewHolder) view.getTag();
					if (1 != holder.orderItem.getState()) {
						deleteView.setVisibility(visible ? View.VISIBLE : View.GONE);
						if (visible) {
							deleteView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									DeleteOrderRequest request = new DeleteOrderRequest();
									request.setOrderIds(String.valueOf(holder.orderItem.getId()));
									sendRequest(request);
									orderContainer.removeView(view);
									showWaitingDialog();
								}
							});
						}
					}
				}
			}
		}
	}

	/**
	 * ALL, NEED_PAY and PAID select order lists; UNUSED and USED select care items by state.
	 */
	enum ORDER_FILTER {
		ALL, NEED_PAY, PAID, UNUSED, USED
	}

	/**
	 * Handles taps on the five tabs. It sets the filter from the view id, highlights the tapped
	 * tab and resets the others, and shows the edit button only on the all and to-pay tabs. It
	 * then redraws from cached data without any network request.
	 */
	final class OrderFilterButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (!editing) {

				switch (v.getId()) {
				case R.id.all:
					currentFilter = ORDER_FILTER.ALL;
					break;
				case R.id.need_pay:
					currentFilter = ORDER_FILTER.NEED_PAY;
					break;
				case R.id.paid:
					currentFilter = ORDER_FILTER.PAID;
					break;
				case R.id.unused:
					currentFilter = ORDER_FILTER.UNUSED;
					break;
				case R.id.used:
					currentFilter = ORDER_FILTER.USED;
					break;

				}

				for (TextView textView : new TextView[] { allButton, needPayButton, paidButton, unusedButton, usedButton }) {
					if (textView == v) {

						textView.setTextColor(getResources().getColor(R.color.common_highlight_text));
						if (textView == allButton) {
							titleBar.setButtonText(1, "编辑");
							editButtonHidden = false;
							textView.setBackgroundResource(R.drawable.myorders_all_bg_p);
						} else if (textView == needPayButton) {
							titleBar.setButtonText(1, "编辑");
							editButtonHidden = false;
							textView.setBackgroundResource(R.drawable.myorders_left_p);
						} else if (textView == usedButton) {
							titleBar.setButtonText(1, "");
							editButtonHidden = true;
							textView.setBackgroundResource(R.drawable.myorders_right_p);
						} else {
							editButtonHidden = true;
							titleBar.setButtonText(1, "");
							textView.setBackgroundColor(android.graphics.Color.BLACK);
						}
					} else {
						textView.setTextColor(android.graphics.Color.WHITE);
						if (textView == allButton) {
							textView.setBackgroundResource(R.drawable.myorders_all_bg_n);
						} else {
							textView.setBackgroundDrawable(null);
						}
					}
				}

				// UNUSED and USED redraw care items; the three order filters redraw orders.
				if (!currentFilter.equals(ORDER_FILTER.ALL) && !currentFilter.equals(ORDER_FILTER.NEED_PAY) && !currentFilter.equals(ORDER_FILTER.PAID)) {
					refreshCareItemList();
				} else {
					refreshOrderList();
				}
			}
		}
	}

	/**
	 * Holds either order cards or care cards, never both; each redraw clears it first.
	 */
	LinearLayout orderContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (ordersByFilter.isEmpty()) {
			for (ORDER_FILTER filter : ORDER_FILTER.values()) {
				ordersByFilter.put(filter, new ArrayList<OrderListItem>());
			}
		}
		setContentView(R.layout.my_orderlist);
		allButton = (TextView) findViewById(R.id.all);
		needPayButton = (TextView) findViewById(R.id.need_pay);
		paidButton = (TextView) findViewById(R.id.paid);
		unusedButton = (TextView) findViewById(R.id.unused);
		usedButton = (TextView) findViewById(R.id.used);

		allButton.setOnClickListener(filterListener);
		needPayButton.setOnClickListener(filterListener);
		paidButton.setOnClickListener(filterListener);
		usedButton.setOnClickListener(filterListener);
		unusedButton.setOnClickListener(filterListener);

		orderContainer = (LinearLayout) findViewById(R.id.container);
		showWaitingDialog();

		Boolean unused = getIntent().getBooleanExtra("unused", false);
		if (unused) {
			getIntent().putExtra("unused", false);
			titleBar.setButtonText(1, "");
			editButtonHidden = true;
			currentFilter = ORDER_FILTER.UNUSED;
			unusedButton.setTextColor(getResources().getColor(R.color.common_highlight_text));
			unusedButton.setBackgroundResource(R.drawable.myorders_right_p);

			allButton.setTextColor(android.graphics.Color.WHITE);
			allButton.setBackgroundResource(R.drawable.myorders_all_bg_n);
		}

		Boolean unpayed = getIntent().getBooleanExtra("unpayed", false);
		if (unpayed) {
			getIntent().putExtra("unpayed", false);
			currentFilter = ORDER_FILTER.NEED_PAY;
			needPayButton.setTextColor(getResources().getColor(R.color.common_highlight_text));
			needPayButton.setBackgroundResource(R.drawable.myorders_left_p);

			allButton.setTextColor(android.graphics.Color.WHITE);
			allButton.setBackgroundResource(R.drawable.myorders_all_bg_n);
		}

		Boolean used = getIntent().getBooleanExtra("used", false);
		if (used) {
			getIntent().putExtra("used", false);
			currentFilter = ORDER_FILTER.USED;
			titleBar.setButtonText(1, "");
			editButtonHidden = true;
			usedButton.setTextColor(getResources().getColor(R.color.common_highlight_text));
			usedButton.setBackgroundResource(R.drawable.myorders_right_p);

			allButton.setTextColor(android.graphics.Color.WHITE);
			allButton.setBackgroundResource(R.drawable.myorders_all_bg_n);
		}

		// Both lists are requested up front, so switching tabs afterwards only redraws cached
		// data.
		sendRequestForClass(new GetAllCareItemRequest(), CareItem.class);
		careItemLoading = true;
		sendRequestForClass(new GetOrderListRequest(), OrderListItem.class);
		orderLoading = true;

	}

	/**
	 * Refetches only care items and sets just careItemLoading, so its reply hides the dialog
	 * unless an order load is still pending.
	 */
	private void loadCareItems() {
		sendRequestForClass(new GetAllCareItemRequest(), CareItem.class);
		careItemLoading = true;
		showWaitingDialog();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {

		if (request instanceof DeleteOrderRequest) {
			hideWaitingDialog();
		} else if (request instanceof ReserveCancelRequest) {
			// A cancelled reservation changes the item's state, so care items are refetched to
			// redraw it in the right tab.
			loadCareItems();
		} else if (request instanceof GetOrderListRequest) {
			orderLoading = false;
			if (!careItemLoading)
				hideWaitingDialog();
			JSONArrayResponseEntity listResponse = (JSONArrayResponseEntity) response;

			// A null reply or list leaves the previous buckets and cards untouched.
			if (listResponse != null && listResponse.getList() != null) {

				// Every bucket is cleared before refilling, so repeated loads never duplicate
				// orders.
				for (ORDER_FILTER filter : ORDER_FILTER.values())
					ordersByFilter.get(filter).clear();

				List<OrderListItem> newOrders = listResponse.getList();

				// ALL gets every order; then PAID takes state 2 and NEED_PAY states 0 and 1.
				// Example: states [0, 2, 1] give ALL 3 orders, NEED_PAY 2 and PAID 1.
				ordersByFilter.get(ORDER_FILTER.ALL).addAll(newOrders);
				for (OrderListItem order : newOrders) {
					for (ORDER_FILTER filter : ORDER_FILTER.values()) {
						final List<OrderListItem> filterContainer = ordersByFilter.get(filter);
						switch (filter) {
						case PAID:
							if (order.getState() == 2)
								filterContainer.add(order);
							break;
						case NEED_PAY:
							if (order.getState() == 0 || order.getState() == 1)
								filterContainer.add(order);
							break;
						}
					}
				}
				// showOrderList does nothing when the current tab is a care tab, so a background
				// order reload leaves care cards in place.
				refreshOrderList();
			}
		} else if (request instanceof GetAllCareItemRequest) {
			careItemLoading = false;
			if (!orderLoading)
				hideWaitingDialog();
			// Stored even when an order tab is showing, so later taps on the care tabs draw from
			// this list.
			careItems = ((JSONArrayResponseEntity) response).getList();
			if (currentFilter.equals(ORDER_FILTER.UNUSED) || currentFilter.equals(ORDER_FILTER.USED))
				refreshCareItemList();
		} else if (request instanceof OrderToPayRequest) {
			hideWaitingDialog();
			// The pay reply is passed on as a bundle to the WeChat pay screen; its result comes
			// back to onActivityResult under 800004.
			SubmitOrderResponse submitResponse = (SubmitOrderResponse) response;
			Intent intent = new Intent(this, WXPayEntryActivity.class);
			intent.putExtra("ORDERINFO", submitResponse.toBundle());
			startActivityForResult(intent, 800004);
		}
	}

	/**
	 * Sends the reservation code as a string; on success, onRequestSuccess reloads care items.
	 */
	public void cancelReserve(CareItem careitem) {
		showWaitingDialog();
		ReserveCancelRequest request = new ReserveCancelRequest();
		request.setCode(String.valueOf(careitem.getReserveCode()));
		sendRequestWithDefaultError(request);
	}

	/**
	 * Stored as each card's tag and shared by both card kinds: order cards fill orderItem and
	 * deleteView, and care cards fill careItem, the price views and the car image.
	 * setDeleteButtonsVisible reads orderItem back from the tag.
	 */
	class ViewHolder {
		public TextView dateView;
		public TextView nameView;
		public TextView item1View;
		public TextView item2View;
		public TextView item3View;
		public TextView totalView;
		public TextView originalTotalView;
		public Button actionButton;
		public View deleteView;
		public OrderListItem orderItem;
		public CareItem careItem;
		public TextView money1View;
		public TextView money2View;
		public TextView money3View;
		public TextView originalMoney1View;
		public TextView originalMoney2View;
		public TextView originalMoney3View;
		public ImageView carImageView;
	}

	/**
	 * Redraws only for the three order tabs. It hides the progress view, clears the container and
	 * shows the no-data view for an empty bucket. The loop index is passed as the margin count, so
	 * a skipped null card still shifts the spacing of later cards.
	 */
	private void showOrderList() {
		findViewById(R.id.progress).setVisibility(View.GONE);
		if (currentFilter.equals(ORDER_FILTER.ALL) || currentFilter.equals(ORDER_FILTER.NEED_PAY) || currentFilter.equals(ORDER_FILTER.PAID)) {
			orderContainer.removeAllViews();
			ArrayList<OrderListItem> orders = new ArrayList<OrderListItem>();
			if (ordersByFilter.get(currentFilter) != null) {
				orders = ordersByFilter.get(currentFilter);
			} else {
				findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.nodataTV)).setText("暂时没有数据哦~");
			}
			if (orders.size() == 0) {
				findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.nodataTV)).setText("暂时没有数据哦~");
			} else {
				findViewById(R.id.nodata).setVisibility(View.GONE);
				for (int i = 0; i < orders.size(); i++) {
					OrderListItem order = orders.get(i);
					ViewGroup itemView = createOrderItemView(order, orderContainer);
					if (itemView != null)
						addItemView(orderContainer, itemView, i);
				}
			}
		}
	}

	/**
	 * Redraws only for the care tabs: UNUSED shows states 0 and 1, and USED shows states 2 and 3.
	 * filterCount counts cards actually added, so only the first shown card lacks a top margin.
	 * The no-data view appears when the list is empty or no item matches the state filter.
	 */
	private void showCareItemList() {
		findViewById(R.id.progress).setVisibility(View.GONE);
		if (currentFilter.equals(ORDER_FILTER.UNUSED)) {
			orderContainer.removeAllViews();
			titleBar.setButtonText(1, "");
			editButtonHidden = true;
			if (careItems.size() == 0) {
				findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.nodataTV)).setText("暂时没有数据哦~");
			} else {
				int filterCount = 0;
				findViewById(R.id.nodata).setVisibility(View.GONE);
				for (CareItem item : careItems) {

					if (item.getState() == 1 || item.getState() == 0) {
						ViewGroup itemView = createCareItemView(item, orderContainer);
						addItemView(orderContainer, itemView, filterCount);
						filterCount++;
					}
				}
				if (filterCount == 0) {
					findViewById(R.id.nodata).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.nodataTV)).setText("暂时没有数据哦~");
				}
			}
		} else if (currentFilter.equals(ORDER_FILTER.USED)) {
			orderContainer.removeAllViews();
			titleBar.setButtonText(1, "");
			editButtonHidden = true;
			if (careItems.size() == 0) {
				findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.nodataTV)).setText("暂时没有数据哦~");
			} else {
				int filterCount = 0;
				findViewById(R.id.nodata).setVisibility(View.GONE);
				for (CareItem item : careItems) {
					if (item.getState() == 2 || item.getState() == 3) {
						ViewGroup itemView = createCareItemView(item, orderContainer);
						addItemView(orderContainer, itemView, filterCount);
						filterCount++;
					}
				}
				if (filterCount == 0) {
					findViewById(R.id.nodata).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.nodataTV)).setText("暂时没有数据哦~");
				}
			}
		}
	}

	/**
	 * Redraws from cached careItems only; fetching is done by loadCareItems.
	 */
	private void refreshCareItemList() {
		showCareItemList();
	}

	/**
	 * Redraws from the cached buckets only; fetching is done by sending GetOrderListRequest.
	 */
	private void refreshOrderList() {
		showOrderList();
	}

	/**
	 * Edit mode starts only on the all and to-pay tabs, but the hint is shown for 2000 ms on every
	 * call, including when edit mode does start.
	 */
	final void enterEditMode() {
		if (currentFilter.equals(ORDER_FILTER.ALL) || currentFilter.equals(ORDER_FILTER.NEED_PAY)) {
			editing = true;
			titleBar.setButtonText(1, R.string.cancel);
			setDeleteButtonsVisible(true);
		}
		showHintForDuration("只有待付款订单才能删除哦~", 2000);
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (arg1 == RESULT_OK
				&& (arg0 == 800001 || arg0 == 800002 || arg0 == 800003))
			loadCareItems();
		else if (arg0 == 800004 && arg1 == RESULT_OK) {
			String result = arg2.getStringExtra("pay_result");
			if (result.equals("0")) {
				hideWaitingDialog();
				findViewById(R.id.progress).setVisibility(View.VISIBLE);
				sendRequestForClass(new GetOrderListRequest(), OrderListItem.class);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While editing, back leaves edit mode and reloads orders instead of closing the screen.
		if (editing) {
			exitEditMode(false);
		} else
			super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reads only the "used" flag and resets it on the new intent. It updates the filter and
		// the tab styling and redraws the care item list.
		Boolean used = intent.getBooleanExtra("used", false);
		if (used) {
			intent.putExtra("used", false);
			currentFilter = ORDER_FILTER.USED;
			titleBar.setButtonText(1, "");
			editButtonHidden = true;
			usedButton.setTextColor(getResources().getColor(R.color.common_highlight_text));
			usedButton.setBackgroundResource(R.drawable.myorders_right_p);

			allButton.setTextColor(android.graphics.Color.WHITE);
			allButton.setBackgroundResource(R.drawable.myorders_all_bg_n);
			// Unlike onCreate, the screen may already have another tab highlighted, so the
			// remaining three tabs are reset explicitly.
			for (TextView textView : new TextView[] { needPayButton, paidButton, unusedButton }) {
				textView.setTextColor(android.graphics.Color.WHITE);
				textView.setBackgroundDrawable(null);
			}
			refreshCareItemList();
		}
	}

}
