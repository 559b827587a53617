// Stand-in for the Baidu map SDK's Overlay: something drawn on the map at a position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Overlay {
	final LatLng position;

	Overlay(LatLng position) {
		this.position = position;
	}
}
