// Stand-in for the Baidu map SDK's BaiduMap, the map server behind a MapView: keeps the centre,
// the markers and one info window, and shows them as plain child views of its MapView, so marker
// taps reach the marker click listener and info window views keep their own click listeners.
package com.baidu.mapapi.map;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	/** Side of the plain default marker and of the my-location dot, in pixels. */
	private static final int DOT_SIZE = 24;

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	/** Each view shown on the map, with its position and vertical offset. */
	private final Map<View, InfoWindow> placed = new HashMap<View, InfoWindow>();
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private LatLng centre;
	private View infoWindowView;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private View myLocationView;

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
			markers.add(marker);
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
			show(view, marker.position, 0);
			if (infoWindowView != null) {
				infoWindowView.bringToFront();
			}
		}
		return overlay;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		hideInfoWindow();
		infoWindowView = infoWindow.view;
		show(infoWindowView, infoWindow.position, infoWindow.yOffset);
	}

	public void hideInfoWindow() {
		if (infoWindowView != null) {
			hide(infoWindowView);
			infoWindowView = null;
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			centre = update.target;
			mapView.requestLayout();
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		showMyLocation();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		showMyLocation();
	}

	/** Removes all markers and the info window; the my-location dot stays. */
	public void clear() {
		hideInfoWindow();
		for (View view : new ArrayList<View>(placed.keySet())) {
			if (view != myLocationView) {
				hide(view);
			}
		}
		markers.clear();
	}

	private void showMyLocation() {
		if (myLocationView != null) {
			hide(myLocationView);
			myLocationView = null;
		}
		if (myLocationEnabled && myLocationData != null) {
			myLocationView = new View(mapView.getContext());
			myLocationView.setBackgroundColor(Color.BLUE);
			myLocationView.setMinimumWidth(DOT_SIZE);
			myLocationView.setMinimumHeight(DOT_SIZE);
			show(myLocationView, new LatLng(myLocationData.latitude, myLocationData.longitude), DOT_SIZE / 2);
		}
	}

	private void show(View view, LatLng position, int yOffset) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		placed.put(view, new InfoWindow(view, position, yOffset));
		mapView.addView(view, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void hide(View view) {
		placed.remove(view);
		mapView.removeView(view);
	}

	void mapClicked(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	/** The centre last set, else the device position, else the first marker's position. */
	LatLng centre() {
		if (centre != null) {
			return centre;
		}
		if (myLocationData != null) {
			return new LatLng(myLocationData.latitude, myLocationData.longitude);
		}
		return markers.isEmpty() ? null : markers.get(0).position;
	}

	LatLng positionOf(View view) {
		InfoWindow placement = placed.get(view);
		return placement == null ? null : placement.position;
	}

	int yOffsetOf(View view) {
		InfoWindow placement = placed.get(view);
		return placement == null ? 0 : placement.yOffset;
	}
}
