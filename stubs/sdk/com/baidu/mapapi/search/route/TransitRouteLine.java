// Stand-in for the Baidu map SDK's TransitRouteLine: a public transport route (the stand-in
// search plans driving routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class TransitRouteLine extends RouteLine<Object> {
	TransitRouteLine(List<Object> steps, RouteNode starting, RouteNode terminal) {
		super(steps, starting, terminal);
	}
}
