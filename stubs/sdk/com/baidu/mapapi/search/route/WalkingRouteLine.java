// Stand-in for the Baidu map SDK's WalkingRouteLine: a walking route (the stand-in search plans
// driving routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class WalkingRouteLine extends RouteLine<Object> {
	WalkingRouteLine(List<Object> steps, RouteNode starting, RouteNode terminal) {
		super(steps, starting, terminal);
	}
}
