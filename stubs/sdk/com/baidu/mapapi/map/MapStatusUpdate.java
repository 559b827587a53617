// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's centre, which the
// stand-in map does not draw, so it carries nothing.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
