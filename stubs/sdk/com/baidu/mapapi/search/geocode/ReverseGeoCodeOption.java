// Stand-in for the Baidu map SDK's ReverseGeoCodeOption: the position to look up, which the
// stand-in geocoder does not need, so it keeps nothing.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	public ReverseGeoCodeOption location(LatLng location) {
		return this;
	}
}
