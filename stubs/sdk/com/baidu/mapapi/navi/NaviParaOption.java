// Stand-in for the Baidu map SDK's NaviParaOption: start and end of a navigation in the map app,
// which the stand-in navigation never starts, so it keeps nothing.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
	public NaviParaOption startPoint(LatLng startPoint) {
		return this;
	}

	public NaviParaOption endPoint(LatLng endPoint) {
		return this;
	}

	public NaviParaOption startName(String startName) {
		return this;
	}

	public NaviParaOption endName(String endName) {
		return this;
	}
}
