// Stand-in for the Baidu map SDK's BaiduMapNavigation: navigation runs in the separate map app,
// which this device does not have, so every call answers as the SDK does then: by throwing
// BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviParaOption option, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("map app not installed");
	}
}
