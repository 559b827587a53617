/*
 * Shows a paged list of car wash stores for the last service city, filtered by a business zone and
 * the last known location, plus a popup for picking a zone. loadStores sends one page request
 * through the hosting BaseActivity, and appendStores adds each returned page to storeItems and
 * advances nextStart by the count received. filteredItems and the adapter's list are the same
 * object as storeItems, so clearing or sorting one affects them all. Picking a zone, refreshing
 * and pausing each clear that list and restart at nextStart 1. onResume then loads the first page
 * again; zoneItems is only read here.
 */
package cn.pritevex.app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.carmaintain.CarWashSingleStoreActivity;
import cn.pritevex.app.activity.carmaintain.CarWashStoreListActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.carservice.GetZoneRequest;
import cn.pritevex.app.entity.request.washcar.GetWashCarStoreRequest;
import cn.pritevex.app.entity.response.BaseErrorListener;
import cn.pritevex.app.entity.response.carservice.ZoneItem;
import cn.pritevex.app.entity.response.washcar.WashCarStoreItem;
import cn.pritevex.app.volleywrapper.L2ImageCache;
import cn.pritevex.app.volleywrapper.PostJsonGetImageLoader;
import cn.pritevex.app.volleywrapper.VolleyWrapper;
import cn.pritevex.app.xlistview.XListView;
import cn.pritevex.app.xlistview.XListView.IXListViewListener;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 洗车店面
 */
@SuppressLint("DefaultLocale")
public class CarWashListFragment extends BaseFragment implements OnClickListener,
		IXListViewListener {
	
	/**
	 * Pull-to-load list; stopLoadMore is called after every appended page and after every failed
	 * load, so the footer never stays in its loading state.
	 */
	XListView listView;
	private ImageView imageView;

	private TextView allMerchantTab;
	private TextView mapButton;
	TextView merchantZoneTab;
	ItemAdapter itemAdapter;
	/**
	 * In the code shown this is always assigned storeItems itself, never a separate filtered copy.
	 */
	ArrayList<WashCarStoreItem> filteredItems;
	private View rootView;
	PopupWindow zonePopup;
	private int selectedIndex = -1;
	/**
	 * Picks distanceComparator or distancePriceComparator when the all-merchant tab is tapped;
	 * nothing here changes it.
	 */
	private boolean distanceSort = true;
	private boolean canLoadMore = true;
	private boolean initialized = true;
	/**
	 * Every page loaded since the last reset, in arrival order; null until the first appendStores
	 * call.
	 */
	ArrayList<WashCarStoreItem> storeItems;
	public ArrayList<ZoneItem> zoneItems;
	private int selectedTabId;
	/**
	 * 1-based start index sent with each page request; after a first page of 10 stores from start
	 * 1 it becomes 11.
	 */
	int nextStart = 1;
	private int pageSize = 10;
	/**
	 * 当前所选商圈
	 */
	String zoneId = "0";

	/**
	 * 收藏的商户排在未收藏的前面: -1 or 1, and 0 when both or neither are favored.
	 */
	static int favorFirst(WashCarStoreItem lhs, WashCarStoreItem rhs) {
		// Any favor value other than 0 or 1 falls through to 0, so such stores tie on this key and
		// are ordered by the next key.
		return lhs.getFavor() == 1 && rhs.getFavor() == 0 ? -1
				: lhs.getFavor() == 0 && rhs.getFavor() == 1 ? 1 : 0;
	}

	/**
	 * -1 when a is smaller, 1 when larger; values within 1.0e-7 of each other count as equal (0).
	 */
	static int ascending(double a, double b) {
		// Swapping the arguments, as the price-descending comparators do, turns this into a
		// descending order with the same tolerance.
		return Math.abs(a - b) < 1.0e-7 ? 0 : a < b ? -1 : 1;
	}

	/**
	 * 按价格从高到底排序
	 */
	Comparator<WashCarStoreItem> priceDescComparator = new Comparator<WashCarStoreItem>() {

		@Override
		public int compare(WashCarStoreItem lhs, WashCarStoreItem rhs) {
			// Favored stores first, then the higher price; equal prices put the nearer store first,
			// so 30.0 and 30.00000001 are ordered by distance.
			int result = favorFirst(lhs, rhs);
			result = result != 0 ? result : ascending(rhs.getPrice(), lhs.getPrice());
			return result != 0 ? result : ascending(lhs.getDistance(), rhs.getDistance());
		}
	};
	/**
	 * 按价格从低到高排序
	 */
	Comparator<WashCarStoreItem> priceAscComparator = new Comparator<WashCarStoreItem>() {

		@Override
		public int compare(WashCarStoreItem lhs, WashCarStoreItem rhs) {
			// Same favored-first rule as above, but the lower price comes first. Equal prices are
			// again ordered by shorter distance.
			int result = favorFirst(lhs, rhs);
			result = result != 0 ? result : ascending(lhs.getPrice(), rhs.getPrice());
			return result != 0 ? result : ascending(lhs.getDistance(), rhs.getDistance());
		}

	};
	/**
	 * 按距离从近到远排序
	 */
	Comparator<WashCarStoreItem> distanceComparator = new Comparator<WashCarStoreItem>() {

		@Override
		public int compare(WashCarStoreItem lhs, WashCarStoreItem rhs) {
			// Favored-first, then nearer distance. Equal distances put the higher price first.
			int result = favorFirst(lhs, rhs);
			result = result != 0 ? result : ascending(lhs.getDistance(), rhs.getDistance());
			return result != 0 ? result : ascending(rhs.getPrice(), lhs.getPrice());
		}
	};

	/**
	 * 按距离从近到远且价格从低到高排序
	 */
	Comparator<WashCarStoreItem> distancePriceComparator = new Comparator<WashCarStoreItem>() {

		@Override
		public int compare(WashCarStoreItem lhs, WashCarStoreItem rhs) {
			// Favored-first, then nearer distance, then cheaper; two unfavored stores both 500 m
			// away priced 25 and 30 order as 25 then 30.
			int result = favorFirst(lhs, rhs);
			result = result != 0 ? result : ascending(lhs.getDistance(), rhs.getDistance());
			return result != 0 ? result : ascending(lhs.getPrice(), rhs.getPrice());
		}
	};

	/**
	 * Caches one store row's child views in the row's tag, so a recycled row is rebound without
	 * repeated findViewById calls.
	 */
	class ViewHolder {
		public ImageView thumbImage;
		public TextView nameText;
		public TextView chargeText;
		public ImageView locationImage;
		public ImageView favImage;
		public TextView addressText;
		public TextView payText;
		public TextView distanceText;
	}

	/**
	 * One district row: its name plus three column layouts that share the district's zone names
	 * between them.
	 */
	class ViewHolder2 {
		public TextView zoneNameView;
		public LinearLayout[] columns;
	}

	/**
	 * 显示商圈选项弹出框
	 */
	private void showZonePopup(View view) {
		// The popup and its adapter are built on the first call and reused, so later calls only
		// show it again below the given view.
		if (zonePopup == null) {
			View content = getActivity().getLayoutInflater().inflate(
					R.layout.car_wash_store_pop_list, null);

			final ListView listView = (ListView) content
					.findViewById(R.id.listview);
			ZoneListAdapter adapter = new ZoneListAdapter();
			listView.setAdapter(adapter);
			// Focusable popup; the background drawable is set together with outside-touchable so a
			// touch outside the popup dismisses it.
			zonePopup = new PopupWindow(content,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					true);
			zonePopup.setTouchable(true);
			zonePopup.setOutsideTouchable(true);
			zonePopup.setBackgroundDrawable(new BitmapDrawable());
		}
		zonePopup.showAsDropDown(view);
	}

	class ZoneListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Read directly from zoneItems; the zone tab only opens the popup when that list is
			// non-null and non-empty.
			return zoneItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = createZoneView();
			} else {
				view = convertView;
			}
			bindZoneView(view, position);
			return view;
		}

		private View createZoneView() {
			ViewHolder2 holder = new ViewHolder2();
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.car_wash_store_pop_item, null);
			holder.zoneNameView = (TextView) view.findViewById(R.id.zone);

			holder.columns = new LinearLayout[] {
					(LinearLayout) view.findViewById(R.id.layout1),
					(LinearLayout) view.findViewById(R.id.layout2),
					(LinearLayout) view.findViewById(R.id.layout3) };
			view.setTag(holder);
			return view;
		}

		/**
		 * Columns are emptied first because a recycled row still holds the zone TextViews of the
		 * district it showed before.
		 */
		private void bindZoneView(View view, int index) {
			final ZoneItem item = zoneItems.get(index);
			ArrayList<String> names = item.getZoneList();
			final ViewHolder2 holder = (ViewHolder2) view.getTag();
			holder.zoneNameView.setText(item.getDistrict());
			for (int i = 0; i < holder.columns.length; ++i) {
				holder.columns[i].removeAllViews();
			}
			for (int i = 0; i < names.size(); ++i) {
				TextView zone = new TextView(getActivity());
				zone.setText(names.get(i));
				zone.setTextColor(Color.WHITE);
				zone.setGravity(Gravity.CENTER_HORIZONTAL);
				zone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tapped zone's display text becomes zoneId and is sent as the
						// request's zone; the current list is cleared and paging restarts at 1, so
						// the first page for the new zone replaces the old results.
						nextStart = 1;
						zoneId = ((TextView) v).getText().toString();
						if (storeItems != null) {
							storeItems.clear();
							filteredItems.clear();
							itemAdapter.notifyDataSetChanged();
						}
						loadStores();
						merchantZoneTab.setText(zoneId);
						zonePopup.dismiss();
					}
				});
				// Names are spread round-robin over the three columns: with 5 names, column 0 gets
				// names 0 and 3, column 1 gets 1 and 4, column 2 gets 2.
				holder.columns[i % holder.columns.length].addView(zone);
			}
		}
	}

	/**
	 * Renders store rows from a list that setItems keeps as given, not copied; appendStores hands
	 * it filteredItems.
	 */
	class ItemAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<WashCarStoreItem> items;
		private ListView listView = null;
		private PostJsonGetImageLoader imageLoader;

		public ItemAdapter(Context context, ListView listView) {
			this.inflater = LayoutInflater.from(context);
			this.listView = listView;
			items = new ArrayList<WashCarStoreItem>();
			// Thumbnails are fetched through the shared Volley request queue with L2ImageCache as
			// the image cache.
			this.imageLoader = new PostJsonGetImageLoader(
					VolleyWrapper.getRequestQueue(), L2ImageCache
							.getInstance(getActivity()));
		}

		public View createItemView(int index) {
			ViewHolder holder = new ViewHolder();
			View view = this.inflater.inflate(
					R.layout.wash_car_store_list_item, listView, false);
			holder.thumbImage = (ImageView) view.findViewById(R.id.image);
			holder.nameText = (TextView) view.findViewById(R.id.store_name);
			holder.favImage = (ImageView) view.findViewById(R.id.fav_image);
			holder.locationImage = (ImageView) view
					.findViewById(R.id.location_image);
			holder.addressText = (TextView) view
					.findViewById(R.id.store_address);
			holder.payText = (TextView) view.findViewById(R.id.pay_text);
			holder.chargeText = (TextView) view.findViewById(R.id.charge_text);
			holder.distanceText = (TextView) view
					.findViewById(R.id.distance_text);
			view.setTag(holder);
			return view;
		}

		public void bindItemView(View view, int index) {
			final ViewHolder holder = (ViewHolder) view.getTag();
			final WashCarStoreItem item = items.get(index);
			// The row's image URL is stored as the tag and the image is hidden until a load
			// finishes, so a late response for a store this recycled row no longer shows is
			// ignored in onResponse.
			holder.thumbImage.setTag(item.getThumbFullPath());
			holder.thumbImage.setVisibility(View.INVISIBLE);
			holder.nameText.setText(item.getName());
			// The price is truncated, not rounded: 29.9 is shown as ￥29.
			holder.chargeText.setText("￥" + String.valueOf((int) item.getPrice()));
			// Distance is divided by 1000 and shown in km with one decimal: 1530 is shown as
			// 距离1.5km.
			String distance = String.format("%.1f",
					item.getDistance() / 1000.0);
			holder.distanceText.setText("距离" + distance + "km");
			holder.addressText.setText(item.getAddress());
			if (item.getFavor() == 1) {
				holder.favImage.setVisibility(View.VISIBLE);
			} else {
				holder.favImage.setVisibility(View.GONE);
			}

			// The pay text opens the store page with a plain startActivity; a tap elsewhere on the
			// row opens the same page through the host activity's startActivityForResult with
			// request code 9000001.
			holder.payText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), CarWashSingleStoreActivity.class);
					intent.putExtra("item", item.toBundle());
					getActivity().startActivity(intent);

				}
			});
			/**
			 * 商店信息
			 */
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), CarWashSingleStoreActivity.class);
					intent.putExtra("item", item.toBundle());
					getActivity().startActivityForResult(
							intent, 9000001);

				}
			});

			// A load error shows the default store image; a successful load shows the bitmap only
			// if the row's tag still matches the request URL.
			this.imageLoader.get(item.getThumbFullPath(), new ImageListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					holder.thumbImage.setImageResource(R.drawable.store_img_default);
					holder.thumbImage.setVisibility(View.VISIBLE);
				}

				@Override
				public void onResponse(ImageContainer response,
						boolean isImmediate) {
					// Volley's ImageLoader can report an immediate response without a bitmap
					// before the real one, so a null bitmap is skipped.
					if (response.getBitmap() != null) {
						if (holder.thumbImage.getTag().equals(
								response.getRequestUrl())) {
							holder.thumbImage.setImageBitmap(response
									.getBitmap());
							holder.thumbImage.setVisibility(View.VISIBLE);

						}
					}
				}

				public void onErrorResponse(Request<?> request,
						VolleyError error) {
					holder.thumbImage.setImageResource(R.drawable.store_img_default);
					holder.thumbImage.setVisibility(View.VISIBLE);
				}
			});
		}

		@Override
		public int getCount() {
			// Returns 0 when the adapter was handed a null list.
			return items != null ? items.size() : 0;
		}

		public void setItems(ArrayList<WashCarStoreItem> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			// A recycled convertView is rebound on every call, so every listener and image request
			// is set up again for the row's current store.
			View view = null;
			if (convertView == null) {
				view = this.createItemView(index);
			} else {
				view = convertView;
			}
			bindItemView(view, index);
			return view;
		}
	}

	/**
	 * Sorts in place; because filteredItems is storeItems, the stored page order changes too. Does
	 * nothing before the first page arrives.
	 */
	private void sortStores(Comparator<WashCarStoreItem> comparator) {
		if (filteredItems != null) {
			Collections.sort(filteredItems, comparator);
		}
	}

	private void sortStoresWith(Comparator<WashCarStoreItem> comparator) {
		if (filteredItems != null) {
			Collections.sort(filteredItems, comparator);
		}
	}

	/**
	 * Shows the waiting dialog, then asks the host to fetch zones for the last service city. A
	 * null, empty or literal "null" city returns before any request is sent.
	 */
	private void loadZones() {
		((BaseActivity) getActivity()).showWaitingDialog();
		GetZoneRequest request = new GetZoneRequest();
		String city = Utils.getLastServiceCity();
		if (city == null || city.equals("null") || city.equals("")) {
			return;
		}
		request.setCity(city);
		((BaseActivity) getActivity()).sendRequestForClass(request, ZoneItem.class);
	}

	/**
	 * Builds the request for the page starting at nextStart in zone zoneId; getLastLatLng's index
	 * 0 is sent as latitude and index 1 as longitude. Nothing is sent while the fragment is
	 * detached. The listener handles only failures, and each of them hides the dialog and ends
	 * load-more.
	 */
	final void loadStores() {
		GetWashCarStoreRequest request = new GetWashCarStoreRequest();
		if (getActivity() != null) {
			request.setCity(Utils.getLastServiceCity());
			request.setZone(zoneId);
			request.setLongitude(String.valueOf(Utils.getLastLatLng(getActivity())[1]));
			request.setLatitude(String.valueOf(Utils.getLastLatLng(getActivity())[0]));
			request.setCount(pageSize);
			request.setStart(nextStart);
			((BaseActivity) getActivity()).showWaitingDialog();
			((BaseActivity) getActivity()).sendRequestExpectingJson(request,
					new BaseErrorListener() {
						@Override
						public void onBusinessException(int code) {
							((BaseActivity) getActivity()).hideWaitingDialog();
							// Code 410 shows a session-timeout hint; other business codes only
							// close the dialog.
							if (code == 410) {
								((BaseActivity) getActivity()).showHintDialog("会话超时，" + "请重新登录");
							}
							CarWashListFragment.this.listView.stopLoadMore();
						}

						@Override
						public void onNetworkError(NetworkError error) {
							// Only the network-error case calls the base handler and then shows a
							// network error message.
							super.onNetworkError(error);
							((BaseActivity) getActivity()).hideWaitingDialog();
							((BaseActivity) getActivity()).showHintResource(
									R.string.request_network_error);
							CarWashListFragment.this.listView.stopLoadMore();
						}

						@Override
						public void onParseError(ParseError error) {
							((BaseActivity) getActivity()).hideWaitingDialog();
							CarWashListFragment.this.listView.stopLoadMore();
						}

						@Override
						public void onAuthFailuer(AuthFailureError error) {
							((BaseActivity) getActivity()).hideWaitingDialog();
							CarWashListFragment.this.listView.stopLoadMore();
						}

						@Override
						public void onTimeout(TimeoutError error) {
							((BaseActivity) getActivity()).hideWaitingDialog();
							CarWashListFragment.this.listView.stopLoadMore();
						}
					});
		}
	}

	@Override
	public void onRefresh() {
		// Goes back to all zones ("0") and the first page, clears the shown list, then loads
		// again.
		zoneId = "0";
		nextStart = 1;
		if (storeItems != null) {
			storeItems.clear();
			filteredItems.clear();
			itemAdapter.notifyDataSetChanged();
		}
		merchantZoneTab.setText("商圈");
		loadStores();

	}

	/**
	 * A null page counts as empty, so nextStart stays the same and stopLoadMore is still called; a
	 * page of 7 items received at start 11 moves nextStart to 18.
	 */
	public void appendStores(ArrayList<WashCarStoreItem> items) {
		if (this.storeItems == null) {
			this.storeItems = new ArrayList<WashCarStoreItem>();
		}
		if (items == null) {
			items = new ArrayList<WashCarStoreItem>();
		}
		this.storeItems.addAll(items);
		this.nextStart += items.size();
		
		// The adapter is pointed at the shared list each time, so the previous pages and the new
		// one show as a single list.
		filteredItems = storeItems;
		itemAdapter.setItems(filteredItems);
		itemAdapter.notifyDataSetChanged();
		listView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		loadStores();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Switches the host activity to tab index 1.
		case R.id.map:
			((CarWashStoreListActivity) getActivity()).showTab(1);
			break;
		// Highlights the all-merchant tab, sorts the current list and gives it to the adapter and
		// the host, then onRefresh clears it and reloads page 1 in zone "0".
		case R.id.all_merchant:
			this.selectedTabId = R.id.all_merchant;
			merchantZoneTab.setBackgroundResource(0);
			allMerchantTab.setBackgroundResource(R.drawable.washcar_store_list_tab_left_p);
			filteredItems = storeItems;
			merchantZoneTab.setText("商圈");
			if (distanceSort) {
				sortStores(distanceComparator);
			} else {
				sortStoresWith(distancePriceComparator);
			}
			itemAdapter.setItems(filteredItems);
			// 通知过滤数据更新
			((CarWashStoreListActivity) getActivity())
					.setStoreItems(filteredItems);
			onRefresh();
			break;
		case R.id.merchant_zone:
			// Highlights the zone tab and opens the popup only once zones are present; otherwise a
			// toast says no zone information is available.
			if (zoneItems != null && zoneItems.size() > 0) {
				merchantZoneTab.setBackgroundResource(R.drawable.washcar_store_list_tab_right_p);
				allMerchantTab.setBackgroundResource(0);
				showZonePopup(merchantZoneTab);
			} else {
				Toast.makeText(getActivity(), "目前没有商圈信息", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept, so when the view is recreated the same root is returned and
		// this setup runs only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.car_wash_store_list_fragment,
					container, false);
			listView = (XListView) rootView.findViewById(R.id.list);
			mapButton = (TextView) rootView.findViewById(R.id.map);
			imageView = (ImageView) rootView.findViewById(R.id.image);
			allMerchantTab = (TextView) rootView.findViewById(R.id.all_merchant);
			merchantZoneTab = (TextView) rootView.findViewById(R.id.merchant_zone);

			selectedTabId = R.id.all_merchant;
			allMerchantTab.setOnClickListener(this);
			merchantZoneTab.setOnClickListener(this);
			// Taps on the root reach onClick, whose switch ignores ids it doesn't list.
			rootView.setOnClickListener(this);
			itemAdapter = new ItemAdapter(getActivity(), listView);
			listView.setAdapter(itemAdapter);
			listView.setSelector(android.R.color.transparent);
			((CarWashStoreListActivity) getActivity())
					.showWaitingDialog();
			loadZones();
			listView.setXListViewListener(this);
			// Pull-to-refresh is off; only pulling at the bottom triggers onLoadMore, which
			// requests the page at nextStart.
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(true);
			// The map view gets its own listener that does the same as onClick's R.id.map case.
			rootView.findViewById(R.id.map).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					((CarWashStoreListActivity) getActivity()).showTab(1);
				}
			});
			
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Together with onResume, this makes every return to the fragment start over with an empty
		// list, all zones and page 1.
		zoneId = "0";
		nextStart = 1;
		if (storeItems != null) {
			storeItems.clear();
			filteredItems.clear();
			itemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the tab visuals to the all-merchant state before loading page 1.
		merchantZoneTab.setText("商圈");
		selectedTabId = R.id.all_merchant;
		merchantZoneTab.setBackgroundResource(0);
		allMerchantTab.setBackgroundResource(R.drawable.washcar_store_list_tab_left_p);
		loadStores();
	}


}
