package cn.pritevex.app.fragments;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

 class CarWashMapFragment$3 implements BaiduMap.OnMapClickListener {
	final  CarWashMapFragment fragment;

	 CarWashMapFragment$3(CarWashMapFragment carWashMapFragment) {
		this.fragment = carWashMapFragment;
	}

	@Override
	public void onMapClick(LatLng ll) {
		// Tapping empty map closes the store info window.
		fragment.baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// POI taps are left unhandled.
		return false;
	}
}
