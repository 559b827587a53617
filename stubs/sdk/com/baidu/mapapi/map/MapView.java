// Stand-in for the Baidu map SDK's MapView, acting as the map renderer: a plain FrameLayout whose
// children are the map's markers and info window. A tap on the map itself (not on a child) goes
// to the map click listener; the stand-in map knows no positions, so the tap carries none (null).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
		setClickable(true);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	public void onDestroy() {
		map.clear();
		removeAllViews();
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		map.mapClicked(null);
		return handled;
	}
}
