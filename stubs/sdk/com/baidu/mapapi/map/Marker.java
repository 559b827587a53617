// Stand-in for the Baidu map SDK's Marker: an icon at a position, shown by the stand-in map as a
// child view of the MapView whose taps go to the map's marker click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	final BitmapDescriptor icon;

	Marker(LatLng position, BitmapDescriptor icon) {
		super(position);
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}
}
