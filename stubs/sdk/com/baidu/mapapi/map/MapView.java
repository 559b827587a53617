// Stand-in for the Baidu map SDK's MapView, acting as the map renderer: a plain FrameLayout whose
// children are the map's markers, info window and my-location dot, each laid out at its
// position's projection around the map centre. A tap on the map itself (not on a child) goes to
// the map click listener with the tapped position.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	/** Street-level scale: 256-pixel tiles at zoom 15 across 360 degrees. */
	private static final double PIXELS_PER_DEGREE = 256.0 * (1 << 15) / 360.0;

	private final BaiduMap map = new BaiduMap(this);
	private float lastTouchX = -1;
	private float lastTouchY = -1;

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
	public boolean onTouchEvent(MotionEvent event) {
		lastTouchX = event.getX();
		lastTouchY = event.getY();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		LatLng centre = map.centre();
		if (lastTouchX < 0 || centre == null) {
			map.mapClicked(centre);
		} else {
			map.mapClicked(new LatLng(centre.latitude - (lastTouchY - getHeight() / 2f) / PIXELS_PER_DEGREE,
					centre.longitude + (lastTouchX - getWidth() / 2f) / PIXELS_PER_DEGREE));
		}
		return handled;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		LatLng centre = map.centre();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LatLng position = map.positionOf(child);
			if (position == null) {
				continue;
			}
			int x = (right - left) / 2;
			int y = (bottom - top) / 2;
			if (centre != null) {
				x += (int) Math.round((position.longitude - centre.longitude) * PIXELS_PER_DEGREE);
				y += (int) Math.round((centre.latitude - position.latitude) * PIXELS_PER_DEGREE);
			}
			// The view stands on its position, horizontally centred, moved down by its offset.
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int childTop = y - h + map.yOffsetOf(child);
			child.layout(x - w / 2, childTop, x - w / 2 + w, childTop + h);
		}
	}
}
