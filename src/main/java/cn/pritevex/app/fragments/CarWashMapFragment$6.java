package cn.pritevex.app.fragments;

import android.widget.ImageView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

 /**
  * Logo listener for the info window. Every path except the first uncached call ends by showing
  * the window at location and centring the map there.
  */
 class CarWashMapFragment$6 implements ImageLoader.ImageListener {
	final  CarWashMapFragment fragment;
	final  LatLng location;
	final  ImageView imageView;

	 CarWashMapFragment$6(CarWashMapFragment carWashMapFragment,
			ImageView imageView2, LatLng location2) {
		this.fragment = carWashMapFragment;this.imageView=imageView2;this.location=location2;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		((BaseActivity) fragment.getActivity()).hideWaitingDialog();
		// On failure the default image is shown so the window still opens.
		imageView.setImageResource(R.drawable.store_img_default);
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
		// Volley calls once immediately; a null bitmap then means not cached, so wait for the
		// later call instead of showing an empty logo.
		if (isImmediate && container.getBitmap() == null) {
			return;
		} else if (isImmediate && container.getBitmap() != null) {
			((BaseActivity) fragment.getActivity()).hideWaitingDialog();
			fragment.storeBitmap = container.getBitmap();

			if (fragment.storeBitmap != null) {
				imageView.setImageBitmap(fragment.storeBitmap);
			}
			if (fragment.infoWindow != null) {
				fragment.infoWindow = null;
			}
			fragment.infoWindow = new InfoWindow(fragment.overlayView, location,
					fragment.infoWindowYOffset);
			fragment.baiduMap.showInfoWindow(fragment.infoWindow);
			MapStatusUpdate u = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder()
							.target(location).build());
			fragment.baiduMap.animateMapStatus(u);
		} else {
			((BaseActivity) fragment.getActivity()).hideWaitingDialog();
			// Delivered after a network load; the bitmap is still checked for null.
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
	 * Second error callback of this listener type; it behaves the same as the first.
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
