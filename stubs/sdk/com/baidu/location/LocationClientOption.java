// Stand-in for the Baidu location SDK's LocationClientOption: the interval of repeated fixes
// (scanSpan in ms; under 1000 means a single fix per request); GPS use and coordinate type are
// accepted and ignored.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
