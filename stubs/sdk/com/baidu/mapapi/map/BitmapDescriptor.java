// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image, either a drawable resource
// (resolved when the map draws it) or a bitmap; neither means the plain default marker.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	final int resourceId;
	final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}
}
