// Stand-in for the Baidu map SDK's DrivingRouteLine: a driving route made of steps, each entered
// at a node with an instruction text ("<road>-<km>").
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	DrivingRouteLine(List<DrivingStep> steps, RouteNode starting, RouteNode terminal) {
		super(steps, starting, terminal);
	}

	public static class DrivingStep {
		private final RouteNode entrance;
		private final String entranceInstructions;

		DrivingStep(RouteNode entrance, String entranceInstructions) {
			this.entrance = entrance;
			this.entranceInstructions = entranceInstructions;
		}

		public RouteNode getEntrace() {
			return entrance;
		}

		public String getEntraceInstructions() {
			return entranceInstructions;
		}
	}
}
