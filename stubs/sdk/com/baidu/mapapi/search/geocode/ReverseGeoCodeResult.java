// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the outcome of a reverse lookup (no
// address: the stand-in geocoder knows none).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	ReverseGeoCodeResult(ERRORNO error) {
		super(error);
	}
}
