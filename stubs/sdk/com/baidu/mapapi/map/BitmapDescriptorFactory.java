// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes marker images. Needs no
// context, so it works before any map exists.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(0, bitmap);
	}

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(0, null);
	}
}
