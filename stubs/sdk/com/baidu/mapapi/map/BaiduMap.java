// Stand-in for the Baidu map SDK's BaiduMap, the map server behind a MapView: shows the markers and
// one info window as plain child views of its MapView (the info window on top), so marker taps
// reach the marker click listener and info window views keep their own click listeners. Map
// status (centre) and the my-location display are accepted and not drawn.
package com.baidu.mapapi.map;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	/** Side of the plain default marker, in pixels. */
	private static final int DOT_SIZE = 24;

	private final MapView mapView;
	/** The marker views shown on the map. */
	private final List<View> markerViews = new ArrayList<View>();
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private View infoWindowView;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		if (overlay instanceof Marker) {
			final Marker marker = (Marker) overlay;
			ImageView view = new ImageView(mapView.getContext());
			BitmapDescriptor icon = marker.icon != null ? marker.icon : BitmapDescriptorFactory.defaultMarker();
			if (icon.bitmap != null) {
				view.setImageBitmap(icon.bitmap);
			} else if (icon.resourceId != 0) {
				view.setImageResource(icon.resourceId);
			} else {
				view.setMinimumWidth(DOT_SIZE);
				view.setMinimumHeight(DOT_SIZE);
				view.setBackgroundColor(Color.RED);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (markerClickListener != null) {
						markerClickListener.onMarkerClick(marker);
					}
				}
			});
			markerViews.add(view);
			show(view);
			if (infoWindowView != null) {
				infoWindowView.bringToFront();
			}
		}
		return overlay;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		hideInfoWindow();
		infoWindowView = infoWindow.view;
		show(infoWindowView);
	}

	public void hideInfoWindow() {
		if (infoWindowView != null) {
			mapView.removeView(infoWindowView);
			infoWindowView = null;
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	/** Removes all markers and the info window. */
	public void clear() {
		hideInfoWindow();
		for (View view : markerViews) {
			mapView.removeView(view);
		}
		markerViews.clear();
	}

	private void show(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mapView.addView(view, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	void mapClicked(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}
}
