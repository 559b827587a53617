/*
 * Shows nearby car-wash stores as markers on a map and opens an info window with the selected
 * store's name, price, favourite state and logo. On creation it checks location providers and the
 * network. If neither is available, it draws markers from the host activity's store list.
 * Otherwise it starts a location client, whose first fix is saved through Utils and triggers a
 * nearby-stores request. A marker tap picks the store at the same index in stores, inflates a
 * fresh overlay and loads the logo. The info window is shown only after the logo arrives or fails.
 * Favourite taps send an add or delete request and update the icon and the store's favor flag.
 */
package cn.pritevex.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.carmaintain.CarWashSingleStoreActivity;
import cn.pritevex.app.activity.carmaintain.CarWashStoreListActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.washcar.AddWashCarStoreRequest;
import cn.pritevex.app.entity.request.washcar.DeleteWashCarStoreRequest;
import cn.pritevex.app.entity.request.washcar.GetWashCarStoreNearbyRequest;
import cn.pritevex.app.entity.response.BaseErrorListener;
import cn.pritevex.app.entity.response.BaseVoidListener;
import cn.pritevex.app.entity.response.washcar.WashCarStoreItem;
import cn.pritevex.app.volleywrapper.L2ImageCache;
import cn.pritevex.app.volleywrapper.PostJsonGetImageLoader;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class CarWashMapFragment extends BaseFragment {
	private View rootView;
	private TextView listButton;
	private LinearLayout mapRoot;
	private PostJsonGetImageLoader imageLoader;
	private MapView mapView;
	private LocationManager locationManager;
	private boolean locationPending = true;
	LocationClient locationClient;
	/**
	 * Sent as the request's start value. It is never changed here, so every nearby-stores request
	 * asks for the same first page.
	 */
	private int pageIndex = 1;
	/**
	 * Up to 100 stores per request, sent as the request's count.
	 */
	private int pageSize = 100;
	public MyLocationListenner locationListener = new MyLocationListenner();
	BaiduMap baiduMap;
	/**
	 * Gates the one-time work in MyLocationListenner. Only the first fix is saved and triggers a
	 * store load; later fixes, which arrive about every second, only move the location dot.
	 */
	boolean awaitingFirstFix = true;
	/**
	 * Kept index-aligned with markers: marker i was created for stores.get(i), which
	 * MarkerClickListener relies on.
	 */
	ArrayList<WashCarStoreItem> stores = new ArrayList<WashCarStoreItem>();
	ArrayList<Marker> markers = new ArrayList<Marker>();
	private int selectedIndex = -1;
	WashCarStoreItem selectedStore;
	/**
	 * Vertical offset passed to every InfoWindow, so the window sits above the marker icon instead
	 * of covering it.
	 */
	int infoWindowYOffset = -40;
	InfoWindow infoWindow;// 地图上的信息窗
	LinearLayout overlayView;
	/**
	 * Search radius in kilometres; loadNearbyStores multiplies it by 1000, so 120 is sent as
	 * "120000".
	 */
	private int searchRadiusKm = 120;
	BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_mark);
	Bitmap storeBitmap;

	// 供标记点击监听器调用
	static void showStoreInfoFor(CarWashMapFragment fragment, LatLng location) {
		fragment.showStoreInfo(location);
	}

	/**
	 * 加载附近的洗车店
	 * 
	 * @param location
	 */
	private void loadNearbyStores(BDLocation location) {
		// Coordinates come from the last position stored through Utils (index 0 latitude, index 1
		// longitude), not from the location argument. useLocation and the first fix store or
		// supply that position before this runs.
		GetWashCarStoreNearbyRequest request = new GetWashCarStoreNearbyRequest();
		request.setLongitude(String
				.valueOf(Utils.getLastLatLng(getActivity())[1]));
		request.setLatitude(String.valueOf(Utils.getLastLatLng(getActivity())[0]));
		request.setRadius(String.valueOf(searchRadiusKm * 1000));
		request.setCount(pageSize);
		request.setStart(pageIndex);
		((BaseActivity) getActivity()).showWaitingDialog();
		((BaseActivity) getActivity()).sendRequestExpectingJson(request,
				new NearbyStoresErrorListener(this));
	}

	public void showSelectedStore() {
		// Nothing to show until refreshMarkers has added at least one marker.
		if (markers == null || markers.isEmpty()) {
			return;
		}
		// A new overlay is inflated on each call, so showStoreInfo always fills a view that no
		// open info window is using.
		overlayView = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.car_wash_map_overlay, null);
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));

		baiduMap.setOnMapClickListener(new MapClickListener(this));
		// Fallback position only; it is replaced by the first store's coordinates whenever stores
		// is non-empty.
		LatLng lastPosition = new LatLng(
				Utils.getLastLatLng((CarWashStoreListActivity) getActivity())[0],
				0);
		if (stores != null && !stores.isEmpty()) {
			selectedStore = stores.get(0);
			lastPosition = new LatLng(selectedStore.getLat(),
					selectedStore.getLon());
		}
		// Requires selectedStore to be non-null. refreshMarkers guarantees this, though it may
		// leave an empty item when the activity supplied no stores.
		showStoreInfo(lastPosition);
	}

	/**
	 * 显示商户名字和logo
	 * 
	 * @param location
	 */
	private void showStoreInfo(final LatLng location) {
		// Reads every field from selectedStore and writes into overlayView, so both must be set by
		// the caller first.
		TextView nameText = (TextView) overlayView
				.findViewById(R.id.store_name);
		nameText.setText(selectedStore.getName());
		final ImageView favView = (ImageView) overlayView
				.findViewById(R.id.fav_image);
		// favor == 1 means already favourited and gets fav_icon; any other value shows
		// new_fav_icon.
		favView.setBackgroundResource(selectedStore.getFavor() == 1 ? R.drawable.fav_icon
				: R.drawable.new_fav_icon);
		favView.setOnClickListener(new FavoriteClickListener(this, favView));
		TextView priceView = (TextView) overlayView
				.findViewById(R.id.charge_text);
		priceView.setText("￥" + selectedStore.getPrice());

		TextView payText = (TextView) overlayView
				.findViewById(R.id.map_pay_text);
		overlayView.setOnClickListener(new InfoWindowClickListener(this));
		final ImageView logoView = (ImageView) overlayView
				.findViewById(R.id.image);
		// The info window is built in StoreLogoListener, not here, so it appears only after the
		// logo request answers or fails.
		imageLoader.get(selectedStore.getThumbFullPath(),
				new StoreLogoListener(this, logoView, location));
	}

	// 点击收藏
	final void setFavorite(final boolean favorite, String sid,
			final ImageView imageView, final WashCarStoreItem store) {
		// Chooses the request by the wanted end state. For example, favorite == true sends
		// AddWashCarStoreRequest with sid, and false sends DeleteWashCarStoreRequest. Both use the
		// same success and error listeners.
		BaseRequestEntity request = null;
		if (favorite) {
			request = new AddWashCarStoreRequest();
			((AddWashCarStoreRequest) request).setId(sid);
		} else {
			request = new DeleteWashCarStoreRequest();
			((DeleteWashCarStoreRequest) request).setId(sid);
		}
		((BaseActivity) getActivity()).sendVoidRequest(request,
				new FavoriteListener(this, favorite, imageView, store),
				new FavoriteErrorListener(this));
	}

	private void useLocation(BDLocation location) {
		// With no fix, a location is built from the last saved coordinates, e.g. after a previous
		// first fix when awaitingFirstFix is already false.
		if (location == null) {
			location = new BDLocation();
			location.setLatitude(Utils.getLastLatLng((CarWashStoreListActivity) getActivity())[0]);
			location.setLongitude(Utils.getLastLatLng((CarWashStoreListActivity) getActivity())[1]);
		}
		loadNearbyStores(location);
	}

	/**
	 * Registered with locationClient. It receives repeated fixes at the 1000 ms scan span set in
	 * startLocating and onCreateView.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// mapView is nulled in onDestroy, so fixes arriving after destruction are dropped
			// here.
			if (mapView == null)
				return;
			// Every fix moves the blue location dot, using the fix radius as accuracy and a fixed
			// direction of 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);

			if (awaitingFirstFix) {
				// Saves the fix first, because loadNearbyStores reads its coordinates from Utils
				// rather than from the BDLocation.
				Utils.setLastLatLng((CarWashStoreListActivity) getActivity(), location.getLatitude(), location.getLongitude());
				awaitingFirstFix = false;
				((BaseActivity) getActivity()).showWaitingDialog();
				useLocation(location);
			}
		}
	}

	/**
	 * Rebuilds stores from the activity's getStoreItems and adds one marker per store.
	 * selectedStore is made non-null so showStoreInfo has an item to read.
	 */
	public void refreshMarkers() {
		if (stores == null) {
			stores = new ArrayList<WashCarStoreItem>();
		}
		if (!stores.isEmpty()) {
			stores.clear();
		}
		if (markers == null) {
			markers = new ArrayList<Marker>();
		}
		// The map is cleared only when old markers exist, so a first call leaves any other
		// overlays in place.
		if (!markers.isEmpty()) {
			markers.clear();
			baiduMap.clear();
		}
		if (selectedStore == null) {
			selectedStore = new WashCarStoreItem();
		}

		// The store list is owned by the host activity, which must be a CarWashStoreListActivity
		// or this cast fails.
		ArrayList<WashCarStoreItem> data = ((CarWashStoreListActivity) getActivity())
				.getStoreItems();
		if (data != null && !data.isEmpty()) {
			stores.addAll(data);
		}
		if (stores != null && stores.size() > 0) {
			for (WashCarStoreItem item : stores) {
				LatLng ll = new LatLng(item.getLat(), item.getLon());
				MarkerOptions options = new MarkerOptions().position(ll)
						.icon(markerIcon).zIndex(9);

				Marker marker = (Marker) baiduMap.addOverlay(options);
				// A null result is skipped without removing the matching store, so the index
				// pairing with stores holds only while every addOverlay call returns a marker.
				if (marker != null) {
					markers.add(marker);
				}
			}
		}
	}

	public void startLocating() {
		// Falls back to marker-only mode only when GPS and network providers are both off and
		// there is also no network connection. Any one of them available takes the locating
		// branch.
		if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				&& !((CarWashStoreListActivity) getActivity()).isNetworkConnected()) {
			// 位置服务未开启没开启
			((CarWashStoreListActivity) getActivity())
					.showHintResource(R.string.location_fail);
			baiduMap.setMyLocationEnabled(false);
			refreshMarkers();
			showSelectedStore();
		} else {
			// Once a first fix has been handled, later calls reuse the saved position instead of
			// starting a second client.
			if (!awaitingFirstFix) {
				useLocation(null);
			} else {
				baiduMap.setMyLocationEnabled(true);

				locationClient = new LocationClient(getActivity()); // 声明LocationClient类
				locationClient.registerLocationListener(locationListener); // 注册监听函数

				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);// 打开gps
				option.setCoorType("bd09ll"); // 设置坐标类型
				// Scan span in milliseconds, so the listener is called about once per second while
				// the client runs.
				option.setScanSpan(1000);
				locationClient.setLocOption(option);
				locationClient.start();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.car_wash_store_map_fragment,
				container, false);
		listButton = (TextView) rootView.findViewById(R.id.list);
		listButton.setOnClickListener(new ListButtonListener(this));

		imageLoader = new PostJsonGetImageLoader(
				VolleyWrapper.getRequestQueue(), L2ImageCache
						.getInstance(getActivity()));
		mapRoot = (LinearLayout) rootView.findViewById(R.id.mapview_root);
		mapView = new MapView(getActivity());
		mapRoot.addView(mapView, -1, -1);

		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();

		// 首先检查GPS是否开启
		locationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		// Same provider and network check and the same two branches as startLocating, run once
		// when the view is created.
		if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				&& !((CarWashStoreListActivity) getActivity()).isNetworkConnected()) {
			// 位置服务未开启没开启
			((CarWashStoreListActivity) getActivity())
					.showHintResource(R.string.location_fail);
			baiduMap.setMyLocationEnabled(false);
			refreshMarkers();
			showSelectedStore();
		} else {
			if (!awaitingFirstFix) {
				useLocation(null);
			} else {
				baiduMap.setMyLocationEnabled(true);

				locationClient = new LocationClient(getActivity()); // 声明LocationClient类
				locationClient.registerLocationListener(locationListener); // 注册监听函数

				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);// 打开gps
				option.setCoorType("bd09ll"); // 设置坐标类型
				option.setScanSpan(1000);
				locationClient.setLocOption(option);
				locationClient.start();
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// The client is stopped before the map is destroyed, so no further fix reaches
		// setMyLocationData on a destroyed map.
		if (locationClient != null) {
			locationClient.stop();
			baiduMap.setMyLocationEnabled(false);
		}
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	static class ListButtonListener implements View.OnClickListener {
		final  CarWashMapFragment fragment;

		 ListButtonListener(CarWashMapFragment carWashMapFragment) {
			this.fragment = carWashMapFragment;
		}

		/**
		 * Switches the host activity to tab 0.
		 */
		@Override
		public void onClick(View v) {
			((CarWashStoreListActivity) fragment.getActivity()).showTab(0);
		}
	}

	static class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
		final  CarWashMapFragment fragment;

		 MarkerClickListener(CarWashMapFragment carWashMapFragment) {
			this.fragment = carWashMapFragment;
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Finds the tapped marker's position in markers and uses the same index in stores;
			// taps on markers not in the list are ignored.
			int index = fragment.markers.indexOf(marker);
			if (index != -1) {
				fragment.selectedStore = fragment.stores.get(index);
				if (fragment.selectedStore != null) {
					// Inflates a fresh overlay for the new store before showStoreInfo fills it,
					// instead of reusing the previous one.
					fragment.overlayView = (LinearLayout) fragment.getActivity().getLayoutInflater().inflate(
							R.layout.car_wash_map_overlay, null);
					CarWashMapFragment.showStoreInfoFor(fragment, marker.getPosition());
				}
			}
			// Returning true marks the tap as handled by this listener.
			return true;
		}
	}

	static class MapClickListener implements BaiduMap.OnMapClickListener {
		final  CarWashMapFragment fragment;

		 MapClickListener(CarWashMapFragment carWashMapFragment) {
			this.fragment = carWashMapFragment;
		}

		@Override
		public void onMapClick(LatLng ll) {
			// Tapping empty map space closes the open info window; POI taps are left unhandled by
			// returning false.
			fragment.baiduMap.hideInfoWindow();
		}

		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			return false;
		}
	}

	static class FavoriteClickListener implements View.OnClickListener {
		final  CarWashMapFragment fragment;
		final  ImageView imageView;

		 FavoriteClickListener(CarWashMapFragment carWashMapFragment,
				ImageView imageView2) {
			this.fragment = carWashMapFragment;this.imageView=imageView2;
		}

		@Override
		public void onClick(View v) {
			// Reads selectedStore at click time, so it acts on whichever store is selected when
			// tapped. favor == 1 sends a removal, anything else an add.
			if (fragment.selectedStore.getFavor() == 1) {
				fragment.setFavorite(false, fragment.selectedStore.getId(), imageView,
						fragment.selectedStore);
			} else {
				fragment.setFavorite(true, fragment.selectedStore.getId(), imageView,
						fragment.selectedStore);
			}
		}
	}

	static class InfoWindowClickListener implements View.OnClickListener {
		final CarWashMapFragment fragment;

		 InfoWindowClickListener(CarWashMapFragment carWashMapFragment) {
			this.fragment = carWashMapFragment;
		}

		@Override
		public void onClick(View v) {
			fragment.baiduMap.hideInfoWindow();
			Intent intent = new Intent(fragment.getActivity(),
					CarWashSingleStoreActivity.class);
			// Passes the selected store as a Bundle under "item" to the single-store screen.
			intent.putExtra("item", fragment.selectedStore.toBundle());
			fragment.getActivity().startActivity(intent);
		}
	}

	static class StoreLogoListener implements ImageLoader.ImageListener {
		final  CarWashMapFragment fragment;
		final  LatLng location;
		final  ImageView imageView;

		 StoreLogoListener(CarWashMapFragment carWashMapFragment,
				ImageView imageView2, LatLng location2) {
			this.fragment = carWashMapFragment;this.imageView=imageView2;this.location=location2;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			((BaseActivity) fragment.getActivity()).hideWaitingDialog();
			imageView.setImageResource(R.drawable.store_img_default);
			// When the logo fails, the window still opens with the default image, centred on the
			// store.
			fragment.infoWindow = new InfoWindow(fragment.overlayView, location,
					fragment.infoWindowYOffset);
			fragment.baiduMap.showInfoWindow(fragment.infoWindow);
			MapStatusUpdate u = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().target(
							location).build());
			fragment.baiduMap.animateMapStatus(u);
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			// Volley's ImageLoader first reports an uncached image immediately with a null bitmap.
			// Returning here waits for the second, non-immediate call that carries the loaded
			// image.
			if (isImmediate && container.getBitmap() == null) {
				return;
			} else if (isImmediate && container.getBitmap() != null) {
				((BaseActivity) fragment.getActivity()).hideWaitingDialog();
				// Reached when the image was already cached; the window is shown without waiting
				// for the network.
				fragment.storeBitmap = container.getBitmap();

				if (fragment.storeBitmap != null) {
					imageView.setImageBitmap(fragment.storeBitmap);
				}
				if (fragment.infoWindow != null) {
					fragment.infoWindow = null;
				}
				// Each call builds a new InfoWindow from the current overlay. showInfoWindow then
				// shows it at the store, and the map animates to centre on that point.
				fragment.infoWindow = new InfoWindow(fragment.overlayView, location,
						fragment.infoWindowYOffset);
				fragment.baiduMap.showInfoWindow(fragment.infoWindow);
				MapStatusUpdate u = MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder()
								.target(location).build());
				fragment.baiduMap.animateMapStatus(u);
			} else {
				((BaseActivity) fragment.getActivity()).hideWaitingDialog();
				// Network-loaded result. The bitmap may still be null, in which case the ImageView
				// keeps what it had and the window still opens.
				fragment.storeBitmap = container.getBitmap();

				if (fragment.storeBitmap != null) {
					imageView.setImageBitmap(fragment.storeBitmap);
				}
				fragment.infoWindow = new InfoWindow(fragment.overlayView, location,
						fragment.infoWindowYOffset);
				fragment.baiduMap.showInfoWindow(fragment.infoWindow);
				MapStatusUpdate u = MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder()
								.target(location).build());
				fragment.baiduMap.animateMapStatus(u);
			}

		}

		/**
		 * Same fallback as onErrorResponse(VolleyError): default image, window shown, map centred.
		 */
		public void onErrorResponse(Request<?> request, VolleyError e) {
			((BaseActivity) fragment.getActivity()).hideWaitingDialog();
			imageView.setImageResource(R.drawable.store_img_default);
			fragment.infoWindow = new InfoWindow(fragment.overlayView, location,
					fragment.infoWindowYOffset);
			fragment.baiduMap.showInfoWindow(fragment.infoWindow);
			MapStatusUpdate u = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().target(location)
							.build());
			fragment.baiduMap.animateMapStatus(u);
		}
	}

	/**
	 * Every listed error case only hides the waiting dialog opened by loadNearbyStores.
	 */
	static class NearbyStoresErrorListener extends BaseErrorListener {
		final  CarWashMapFragment fragment;

		 NearbyStoresErrorListener(CarWashMapFragment carWashMapFragment) {
			this.fragment = carWashMapFragment;
		}

		@Override
		public void onParseError(ParseError e) {
			((BaseActivity) fragment.getActivity()).hideWaitingDialog();
		}

		@Override
		public void onNetworkError(NetworkError e) {
			((BaseActivity) fragment.getActivity()).hideWaitingDialog();
		}

		@Override
		public void onTimeout(TimeoutError e) {
			((BaseActivity) fragment.getActivity()).hideWaitingDialog();
		}

		@Override
		public void onAuthFailuer(AuthFailureError e) {
			((BaseActivity) fragment.getActivity()).hideWaitingDialog();
		}

		@Override
		public void onBusinessException(int errorData) {
			((BaseActivity) fragment.getActivity()).hideWaitingDialog();
		}
	}

	/**
	 * Applies the new state only after the server confirms. The icon and the store's favor flag
	 * move together, so the next FavoriteClickListener tap sends the opposite request.
	 */
	static class FavoriteListener extends BaseVoidListener {
		final  CarWashMapFragment fragment;
		final  boolean favorite;
		final  ImageView imageView;
		final  WashCarStoreItem store;

		 FavoriteListener(CarWashMapFragment carWashMapFragment,
				boolean favorite2, ImageView imageView2, WashCarStoreItem store2) {
			this.fragment = carWashMapFragment;this.favorite=favorite2;this.imageView=imageView2;this.store=store2;
		}

		@Override
		public void onSuccess(Void response) {
			if (favorite) {
				imageView
						.setBackgroundResource(R.drawable.fav_icon);
			} else {
				imageView
						.setBackgroundResource(R.drawable.new_fav_icon);
			}
			store.setFavor(favorite ? 1 : 0);
		}
	}

	/**
	 * After a failed favourite request the markers are rebuilt from the activity's list and the
	 * first store is shown again, which replaces the tapped store's window.
	 */
	static class FavoriteErrorListener extends BaseErrorListener {
		final  CarWashMapFragment fragment;

		 FavoriteErrorListener(CarWashMapFragment carWashMapFragment) {
			this.fragment = carWashMapFragment;
		}

		@Override
		public void onParseError(ParseError e) {
			fragment.refreshMarkers();
			fragment.showSelectedStore();
		}

		@Override
		public void onTimeout(TimeoutError e) {
			fragment.refreshMarkers();
			fragment.showSelectedStore();
		}

		@Override
		public void onAuthFailuer(AuthFailureError e) {
			fragment.refreshMarkers();
			fragment.showSelectedStore();
		}

		@Override
		public void onBusinessException(int errorData) {
			// Business error 410 also hides the waiting dialog and shows a session-timeout hint
			// asking the user to log in again, before the same rebuild as the other cases.
			if (errorData == 410) {
				((BaseActivity) fragment.getActivity())
						.hideWaitingDialog();
				((BaseActivity) fragment.getActivity())
						.showHintDialog("会话超时，请重新登录");
			}
			fragment.refreshMarkers();
			fragment.showSelectedStore();
		}
	}
}
