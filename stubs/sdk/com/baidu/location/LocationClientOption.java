// Stand-in for the Baidu location SDK's LocationClientOption: GPS use, coordinate type and the
// interval of repeated fixes (scanSpan in ms; under 1000 means a single fix per request).
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
