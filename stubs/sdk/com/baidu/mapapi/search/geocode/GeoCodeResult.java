// Stand-in for the Baidu map SDK's GeoCodeResult: the answer to an address lookup, which the
// stand-in geocoder is never asked for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	GeoCodeResult(ERRORNO error) {
		super(error);
	}
}
