package cn.pritevex.app.fragments;

import android.content.Context;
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
import cn.pritevex.app.activity.carmaintain.CarWashStoreListActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.washcar.AddWashCarStoreRequest;
import cn.pritevex.app.entity.request.washcar.DeleteWashCarStoreRequest;
import cn.pritevex.app.entity.request.washcar.GetWashCarStoreNearbyRequest;
import cn.pritevex.app.entity.response.washcar.WashCarStoreItem;
import cn.pritevex.app.volleywrapper.L2ImageCache;
import cn.pritevex.app.volleywrapper.PostJsonGetImageLoader;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
	private int pageIndex = 1;
	private int pageSize = 100;
	public MyLocationListenner locationListener = new MyLocationListenner();
	BaiduMap baiduMap;
	/**
	 * True until the first fix arrives; later fixes only move the my-location dot.
	 */
	boolean awaitingFirstFix = true;
	/**
	 * Filled in the same order as markers; a marker click finds its store by list position.
	 */
	ArrayList<WashCarStoreItem> stores = new ArrayList<WashCarStoreItem>();
	ArrayList<Marker> markers = new ArrayList<Marker>();
	private int selectedIndex = -1;
	WashCarStoreItem selectedStore;
	int infoWindowYOffset = -40;
	InfoWindow infoWindow;// 地图上的信息窗
	LinearLayout overlayView;
	/**
	 * Search radius in kilometres, sent in metres, so 120 goes out as "120000".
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
		// The location argument is not read; coordinates come from the values saved by
		// Utils.setLastLatLng, index 0 as latitude and index 1 as longitude.
		GetWashCarStoreNearbyRequest request = new GetWashCarStoreNearbyRequest();
		request.setLongitude(String
				.valueOf(Utils.getLastLatLng(getActivity())[1]));
		request.setLatitude(String.valueOf(Utils.getLastLatLng(getActivity())[0]));
		request.setRadius(String.valueOf(searchRadiusKm * 1000));
		request.setCount(pageSize);
		request.setStart(pageIndex);
		((BaseActivity) getActivity()).showWaitingDialog();
		((BaseActivity) getActivity()).sendRequestExpectingJson(request,
				new CarWashMapFragment$7(this));
	}

	/**
	 * Installs the marker and map click listeners and shows the first store. Does nothing when
	 * there are no markers, so the listeners stay unset.
	 */
	public void showSelectedStore() {
		if (markers == null || markers.isEmpty()) {
			return;
		}
		overlayView = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.car_wash_map_overlay, null);
		baiduMap.setOnMarkerClickListener(new CarWashMapFragment$2(this));

		baiduMap.setOnMapClickListener(new CarWashMapFragment$3(this));
		// Fallback position, replaced by the first store's coordinates whenever the store list has
		// entries.
		LatLng lastPosition = new LatLng(
				Utils.getLastLatLng((CarWashStoreListActivity) getActivity())[0],
				0);
		if (stores != null && !stores.isEmpty()) {
			selectedStore = stores.get(0);
			lastPosition = new LatLng(selectedStore.getLat(),
					selectedStore.getLon());
		}
		showStoreInfo(lastPosition);
	}

	/**
	 * 显示商户名字和logo
	 * 
	 * @param location
	 */
	private void showStoreInfo(final LatLng location) {
		// Needs overlayView and selectedStore set. The window itself opens only in the logo
		// callback, after the image load succeeds or fails.
		TextView nameText = (TextView) overlayView
				.findViewById(R.id.store_name);
		nameText.setText(selectedStore.getName());
		final ImageView favView = (ImageView) overlayView
				.findViewById(R.id.fav_image);
		favView.setBackgroundResource(selectedStore.getFavor() == 1 ? R.drawable.fav_icon
				: R.drawable.new_fav_icon);
		favView.setOnClickListener(new CarWashMapFragment$4(this, favView));
		TextView priceView = (TextView) overlayView
				.findViewById(R.id.charge_text);
		priceView.setText("￥" + selectedStore.getPrice());

		TextView payText = (TextView) overlayView
				.findViewById(R.id.map_pay_text);
		overlayView.setOnClickListener(new CarWashMapFragment$5(this));
		final ImageView logoView = (ImageView) overlayView
				.findViewById(R.id.image);
		imageLoader.get(selectedStore.getThumbFullPath(),
				new CarWashMapFragment$6(this, logoView, location));
	}

	// 点击收藏
	final void setFavorite(final boolean favorite, String sid,
			final ImageView imageView, final WashCarStoreItem store) {
		// true sends an add request, false a delete. Success records the new flag on the store;
		// any error reloads markers and reselects the first store.
		BaseRequestEntity request = null;
		if (favorite) {
			request = new AddWashCarStoreRequest();
			((AddWashCarStoreRequest) request).setId(sid);
		} else {
			request = new DeleteWashCarStoreRequest();
			((DeleteWashCarStoreRequest) request).setId(sid);
		}
		((BaseActivity) getActivity()).sendVoidRequest(request,
				new CarWashMapFragment$8(this, favorite, imageView, store),
				new CarWashMapFragment$9(this));
	}

	/**
	 * A null location is replaced with the saved coordinates, as when stores reload after the
	 * first fix.
	 */
	private void useLocation(BDLocation location) {
		if (location == null) {
			location = new BDLocation();
			location.setLatitude(Utils.getLastLatLng((CarWashStoreListActivity) getActivity())[0]);
			location.setLongitude(Utils.getLastLatLng((CarWashStoreListActivity) getActivity())[1]);
		}
		loadNearbyStores(location);
	}

	/**
	 * Called for every fix. Returns early once mapView is null, which onDestroy sets.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			if (mapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);

			// Only the first fix saves coordinates and loads stores. setLastLatLng must run before
			// useLocation because loadNearbyStores reads the saved values, not the fix.
			if (awaitingFirstFix) {
				Utils.setLastLatLng((CarWashStoreListActivity) getActivity(), location.getLatitude(), location.getLongitude());
				awaitingFirstFix = false;
				((BaseActivity) getActivity()).showWaitingDialog();
				useLocation(location);
			}
		}
	}

	/**
	 * Rebuilds stores from the activity's buildReceiverFilter and adds one marker per store.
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
		if (!markers.isEmpty()) {
			markers.clear();
			baiduMap.clear();
		}
		if (selectedStore == null) {
			selectedStore = new WashCarStoreItem();
		}

		ArrayList<WashCarStoreItem> data = ((CarWashStoreListActivity) getActivity())
				.buildReceiverFilter();
		if (data != null && !data.isEmpty()) {
			stores.addAll(data);
		}
		if (stores != null && stores.size() > 0) {
			for (WashCarStoreItem item : stores) {
				LatLng ll = new LatLng(item.getLat(), item.getLon());
				MarkerOptions options = new MarkerOptions().position(ll)
						.icon(markerIcon).zIndex(9);

				Marker marker = (Marker) baiduMap.addOverlay(options);
				// A null marker is skipped without dropping its store, so marker and store
				// positions line up only while every addOverlay call returns a marker.
				if (marker != null) {
					markers.add(marker);
				}
			}
		}
	}

	/**
	 * Same decision as in onCreateView. The failure hint shows only when GPS and network providers
	 * are both off and there is no network connection; stored data is then shown without locating.
	 */
	public void startLocating() {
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
			// After a first fix, reuse the saved coordinates instead of starting another client.
			if (!awaitingFirstFix) {
				useLocation(null);
			} else {
				baiduMap.setMyLocationEnabled(true);

				locationClient = new LocationClient(getActivity()); // 声明LocationClient类
				locationClient.registerLocationListener(locationListener); // 注册监听函数

				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);// 打开gps
				option.setCoorType("bd09ll"); // 设置坐标类型
				// Repeats fixes every 1000 ms; only the first one triggers a store load.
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
		listButton.setOnClickListener(new CarWashMapFragment$1(this));

		imageLoader = new PostJsonGetImageLoader(
				VolleyWrapper.getRequestQueue(), L2ImageCache
						.getInstance(getActivity()));
		mapRoot = (LinearLayout) rootView.findViewById(R.id.mapview_root);
		mapView = new MapView(getActivity());
		// -1 is MATCH_PARENT for both width and height.
		mapRoot.addView(mapView, -1, -1);

		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();

		// 首先检查GPS是否开启
		locationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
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
		// Stops updates before destroying the map; mapView is nulled so a late fix makes the
		// listener return early.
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
}
