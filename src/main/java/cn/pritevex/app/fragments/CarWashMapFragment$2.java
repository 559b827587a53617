package cn.pritevex.app.fragments;

import android.widget.LinearLayout;

import cn.pritevex.app.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

 class CarWashMapFragment$2 implements BaiduMap.OnMarkerClickListener {
	final  CarWashMapFragment fragment;

	 CarWashMapFragment$2(CarWashMapFragment carWashMapFragment) {
		this.fragment = carWashMapFragment;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers and stores share positions, so the marker's index picks its store; unknown
		// markers are ignored.
		int index = fragment.markers.indexOf(marker);
		if (index != -1) {
			fragment.selectedStore = fragment.stores.get(index);
			if (fragment.selectedStore != null) {
				fragment.overlayView = (LinearLayout) fragment.getActivity().getLayoutInflater().inflate(
						R.layout.car_wash_map_overlay, null);
				CarWashMapFragment.showStoreInfoFor(fragment, marker.getPosition());
			}
		}
		// Always consumes the click.
		return true;
	}
}
