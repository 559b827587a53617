// Stand-in for the route overlays that ship with the Baidu map SDK's samples (shared part): a
// route line shown as its start and terminal markers; the icons may be chosen by subclasses,
// null meaning the default marker.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
	private RouteLine<?> line;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	void setLine(RouteLine<?> line) {
		this.line = line;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (line != null) {
			addMarker(options, line.getStarting(), getStartMarker());
			addMarker(options, line.getTerminal(), getTerminalMarker());
		}
		return options;
	}

	private static void addMarker(List<OverlayOptions> options, RouteNode node, BitmapDescriptor icon) {
		if (node != null && node.getLocation() != null) {
			options.add(new MarkerOptions().position(node.getLocation()).icon(icon));
		}
	}
}
