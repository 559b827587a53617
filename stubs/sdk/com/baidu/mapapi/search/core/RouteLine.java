// Stand-in for the Baidu map SDK's RouteLine: a route's steps and end points; its duration is 0
// (the stand-in search plans only driving routes, whose duration the project does not read).
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T> {
	private final List<T> steps;
	private final RouteNode starting;
	private final RouteNode terminal;

	protected RouteLine(List<T> steps, RouteNode starting, RouteNode terminal) {
		this.steps = steps;
		this.starting = starting;
		this.terminal = terminal;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public int getDuration() {
		return 0;
	}
}
