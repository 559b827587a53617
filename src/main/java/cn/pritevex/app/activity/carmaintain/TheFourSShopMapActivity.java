/*
 * Shows a Baidu map with a driving route from the device's current location to a store passed in
 * through the intent, and lets the user step through that route or hand off to the Baidu Map app
 * for navigation. onCreate reads the store from the "STOREITEM" bundle and the device location,
 * wires up the map, then starts a driving search. The result comes back asynchronously in
 * onGetDrivingRouteResult, which draws the first route and reveals the prev/next buttons.
 * nodeClick then moves stepIndex along the route, centring the map on each step and opening an
 * info window that a map click hides.
 */
package cn.pritevex.app.activity.carmaintain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.washcar.FourSStoreItem;
import cn.pritevex.app.entity.response.washcar.WashCarStoreItem;
import cn.pritevex.app.view.Title;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.OpenClientUtil;

/**
 * The activity is its own map-click listener and route-plan result listener, so search results and
 * taps land in the methods below.
 */
public class TheFourSShopMapActivity extends BaseActivity implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	
	private MapView mapView;
	private RelativeLayout mapRoot;
	private Title titleBar;
	private BaiduMap baiduMap;
	private double myLat;
	private double myLon;
	private double storeLat;
	private double storeLon;
	private FourSStoreItem store;
	
	/**
	 * Built in onCreate before any search; searchDrivingRoute and startNavigation both read these
	 * two points.
	 */
	LatLng myLatLng = null;
	LatLng storeLatLng = null;
	boolean enabled = true;
	Button prevButton = null;
	Button nextButton = null;
	
	/**
	 * Stays null until a route result arrives; nodeClick does nothing while it is null.
	 */
	RouteLine currentRoute = null;
	OverlayManager currentOverlay = null;
	/**
	 * No code shown here sets this to true, so the overlays below take their false branches.
	 */
	boolean showMarkers = false;
	
	private TextView popupView = null;
	private TextView terminalView = null;
	private TextView hintView = null;
	MapView bgMapView;
	
	/**
	 * Measures the view with UNSPECIFIED specs so it takes its natural size, lays it out at that
	 * size, and returns the drawing-cache bitmap. This lets a view be rendered as a marker without
	 * being attached to a window.
	 */
	public static Bitmap captureViewBitmap(View view) {
		  view.destroyDrawingCache();
		  view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
		    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		  view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		  view.setDrawingCacheEnabled(true);
		  Bitmap bitmap = view.getDrawingCache(true);
		  return bitmap;
		 }

	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
		
	}

	@Override
	public void setupTitle(Title title) {
		this.titleBar = title;
		title.setTitleText("路径规划");
		// Title button 0 closes the screen and button 1 starts navigation.
		title.setButtonClickListener(0, new CloseClickListener(this));
		title.setButtonText(1, "导航");
		title.setButtonClickListener(1, new NavigateClickListener(this));
	}
	
	public void startNavigation() {
				
		 // The store's name becomes the destination label; store is always set once onCreate gets
		 // past its checks.
		 NaviParaOption para = new NaviParaOption().startPoint(myLatLng).endPoint(storeLatLng)
				.startName("你的位置").endName(store.getName());
		 try {
				// If the installed Baidu Map app cannot navigate, the SDK throws and the user is
				// offered an install instead.
				BaiduMapNavigation.openBaiduMapNavi(para, this);        
			} catch (BaiduMapAppNotSupportNaviException e) {        
				e.printStackTrace();
				showInstallMapDialog();
			}
	}
	
	public void showInstallMapDialog() {        
		AlertDialog.Builder builder = new AlertDialog.Builder(this);        
		builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");        builder.setTitle("提示");        
		builder.setPositiveButton("确认", new InstallMapAppListener(this));        
		builder.setNegativeButton("取消", new CancelInstallListener(this));        
		builder.create().show();    
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_s_shop_map);
		Intent intent = getIntent();
		// Both item types parse the same bundle, so either a 4S store or a car-wash store can open
		// this screen.
		Bundle bundle = intent.getBundleExtra("STOREITEM");
		store = new FourSStoreItem();
		WashCarStoreItem item = new WashCarStoreItem();
		store.fromBundle(bundle);
		item.fromBundle(bundle);
		// The 4S item wins when it has a name. Otherwise the car-wash item's name and coordinates
		// are copied into store, so later code only reads store. With neither name present, the
		// screen closes.
		if(store != null && store.getName() != null) {
			storeLat = store.getLat();
			storeLon = store.getLon();
			storeLatLng = new LatLng(store.getLat(),store.getLon());
		} else if(item != null && item.getName() != null) {
			store.setLat(item.getLat());
			store.setLon(item.getLon());
			store.setName(item.getName());
			storeLat = store.getLat();
			storeLon = store.getLon();
			storeLatLng = new LatLng(store.getLat(),store.getLon());
		} else {
			finish();
			return;
		}
		// Index 0 holds the longitude and index 1 the latitude, as the two assignments below read
		// them.
		double[] latLon = Utils.getLocLatLng();
		if(latLon.length <= 0) {
			finish();
			return;
		}
		myLat = latLon[1];
		myLon = latLon[0];
		// A latitude of exactly 0 is treated as having no location fix, and the screen closes
		// rather than plan from that point.
		if(myLat == 0) {
			finish();
			return;
		}
		myLatLng = new LatLng(myLat,myLon);
		this.mapRoot = (RelativeLayout) findViewById(R.id.mapview_root);
		this.mapView = (MapView) findViewById(R.id.map);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		prevButton = (Button) findViewById(R.id.pre);
		nextButton = (Button) findViewById(R.id.next);
		// Hidden until a successful driving result arrives, so nodeClick cannot be pressed without
		// a route.
		prevButton.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);
		
		baiduMap.setOnMapClickListener(this);
		
        // 初始化搜索模块，注册事件监听
        routeSearch = RoutePlanSearch.newInstance();        
        // Must be registered before searchDrivingRoute runs, because the search delivers its
        // result only through these callbacks.
        routeSearch.setOnGetRoutePlanResultListener(this);

		searchDrivingRoute();
		
	}
	
	@Override
	protected void onDestroy() {
		// Releases the route search and both map views. The references are nulled so nothing later
		// touches a destroyed view.
		if (routeSearch != null) {
			routeSearch.destroy();
		}
		if(bgMapView != null) {
			bgMapView.onDestroy();
			bgMapView = null;
		}
		if(mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Null or any error shows the toast. Null and ambiguous-address results stop here. Other
		// error codes fall through but draw nothing, because only NO_ERROR builds an overlay.
		if ( result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if(result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
			//起终点或途经点地址有岐义
			return;
		}
		
		if ( result.error == SearchResult.ERRORNO.NO_ERROR ) {
			
			// Resets stepping so the first "next" press lands on step 0.
			stepIndex = -1;

			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);

			// Only the first suggested route line is used, both for stepping and for drawing.
			currentRoute = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
			currentOverlay = overlay;
			// Marker taps on the map are routed to this overlay.
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Same handling as the driving result, except that the prev/next buttons are not revealed
		// here.
		if ( result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if ( result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR ) {
			//起终点或途经点地址有岐义
			return;
		}
		if ( result.error == SearchResult.ERRORNO.NO_ERROR ) {

			stepIndex = -1;
			currentRoute = result.getRouteLines().get(0);
			showEstimatedTime(currentRoute.getDuration());
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			currentOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Same pattern as the transit handler: a toast on failure, and only NO_ERROR draws the
		// first route.
		if ( result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if ( result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR ) {
			//起终点或途经点地址有岐义
			return;
		}
		if ( result.error == SearchResult.ERRORNO.NO_ERROR ) {
			stepIndex = -1;
			currentRoute = result.getRouteLines().get(0);
			showEstimatedTime(currentRoute.getDuration());
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			currentOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Closes the step popup that nodeClick opened.
		baiduMap.hideInfoWindow();

	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// Returning false leaves the POI click unconsumed.
		return false;
	}
	
	private RoutePlanSearch routeSearch = null;
	int stepIndex = -1;
	private void searchDrivingRoute() {
		currentRoute = null;
		prevButton.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.INVISIBLE);
		PlanNode start = PlanNode.withLocation(myLatLng);
		PlanNode end = PlanNode.withLocation(storeLatLng);
		// Clears earlier overlays and popups so only the new route is drawn.
		baiduMap.clear();
		routeSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(start)
				.to(end));
	}
	
	public void showEstimatedTime(int duration) {
		String msg = "从您的位置到达 "+store.getName();
		msg += " 大约需要" ;
		duration = duration/60;
		msg += (int)Math.rint(duration);
	}
	
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap map) {
			super(map);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// While showMarkers is false, no start icon is supplied.
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}
	
	

	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap map) {
			super(map);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.map_mark);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.map_mark);
			} else {
				// The terminal marker is rendered from terminalView through captureViewBitmap.
				Bitmap bitmap = captureViewBitmap(terminalView);
				return BitmapDescriptorFactory.fromBitmap(bitmap);
			}
		}
	}

	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap map) {
			super(map);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.map_mark);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (showMarkers) {
				return BitmapDescriptorFactory.fromResource(R.drawable.map_mark);
			} else {
				// Same bitmap-from-view terminal marker as the transit overlay.
				Bitmap bitmap = captureViewBitmap(terminalView);
				return BitmapDescriptorFactory.fromBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Handles the prev/next buttons by id. stepIndex ranges from -1 (nothing chosen) through each
	 * step index up to size(), which means the terminal.
	 */
	public void nodeClick(View view) {
		if( currentRoute == null )
			return;
		if ( currentRoute.getAllStep() != null ) {
			if ( stepIndex == -1 && view.getId() == R.id.pre ) {
				return;
			}
			if ( view.getId() == R.id.next ) {
				// the index may reach size(), which shows the terminal
				if ( stepIndex > (currentRoute.getAllStep().size() - 1) ) 
					return;
				stepIndex++;
			} else if ( view.getId() == R.id.pre ) {
				// "prev" stops at 0, so stepping back never returns to the -1 state.
				if ( stepIndex <= 0 )
					return;
				stepIndex--;
			}
			LatLng nodeLocation = null;
			String nodeTitle = null;
			Object step = null;
			// The index one past the last step shows the route's end point, titled with the store
			// name.
			if (stepIndex == currentRoute.getAllStep().size()){
				nodeLocation = currentRoute.getTerminal().getLocation();
				nodeTitle = store.getName();
			} else {
				step = currentRoute.getAllStep().get(stepIndex);
			}
			// Only driving steps produce a title. For transit or walking steps the title stays
			// null, and the method returns below unless the terminal is showing.
			if(step instanceof DrivingRouteLine.DrivingStep) {
				nodeLocation = ((DrivingRouteLine.DrivingStep)step).getEntrace().getLocation();
				String entrace = ((DrivingRouteLine.DrivingStep)step).getEntraceInstructions();
				String msg = entrace;
					// The instruction is split on "-". For "A-3" the text becomes "A" + "行驶"
					// (drive) + "3" + "公里" (km); with no dash the text is kept as is.
					String[] msgD = msg.split("-");
				if(msgD.length > 1) {
					msg = msgD[0]+"行驶"+msgD[1]+"公里";
				} else {
					msg = msgD[0];
				}
				nodeTitle = msg;
			} 
			
			if (nodeLocation == null || nodeTitle == null) 
				return;
			
			
			// Centres the map on the node, then anchors a new popup TextView there with no
			// vertical offset.
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
			popupView = new TextView(this);
			popupView.setBackgroundResource(R.drawable.popup);
			popupView.setTextColor(Color.BLACK);
			popupView.setText(nodeTitle);
			baiduMap.showInfoWindow(new InfoWindow(popupView, nodeLocation, 0));
		}
	}

	/**
	 * The title and dialog listeners are static classes that hold the activity through an explicit
	 * field rather than as inner classes.
	 */
	static class CloseClickListener implements View.OnClickListener {
		final TheFourSShopMapActivity activity;
		CloseClickListener(TheFourSShopMapActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// The close button just finishes the activity.
			activity.finish();
		
		}
	}

	static class NavigateClickListener implements View.OnClickListener {
		final TheFourSShopMapActivity activity;
		NavigateClickListener(TheFourSShopMapActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// Delegates to startNavigation, which may fall back to the install dialog.
			activity.startNavigation();
		}
	}

	static class InstallMapAppListener implements android.content.DialogInterface.OnClickListener {
		final TheFourSShopMapActivity activity;
		InstallMapAppListener(TheFourSShopMapActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Dismisses the prompt first, then asks the Baidu SDK helper to get the latest map
			// app.
			dialog.dismiss();                
			OpenClientUtil.getLatestBaiduMapApp(activity);
		}
	}

	static class CancelInstallListener implements android.content.DialogInterface.OnClickListener {
		final TheFourSShopMapActivity activity;
		CancelInstallListener(TheFourSShopMapActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancelling only closes the dialog; the route screen stays open.
			dialog.dismiss();
		
		}
	}
}
