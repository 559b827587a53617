// Stand-in for the Baidu map SDK's RouteLine: a route's steps, end points, length (metres) and
// duration (seconds).
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T> {
	private final List<T> steps;
	private final RouteNode starting;
	private final RouteNode terminal;
	private final int distance;
	private final int duration;

	protected RouteLine(List<T> steps, RouteNode starting, RouteNode terminal, int distance, int duration) {
		this.steps = steps;
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
		this.duration = duration;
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

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
