// Stand-in for the Baidu location SDK's LocationClient, acting as the device's position source.
// After start() and on each requestLocation() while started, every registered listener receives a
// fix on the main thread; with a scan span of 1000 ms or more the fixes repeat until stop().
// Every fix is a network fix (type 161) at a position set with setFix, by default in Shanghai.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	/** Accuracy radius, in metres, reported with every fix. */
	private static final float RADIUS = 40f;

	/** Fix type reported with every fix: a network fix. */
	private static final int NETWORK_FIX = 161;

	private static volatile double fixLatitude = 31.2304;
	private static volatile double fixLongitude = 121.4737;

	/** Sets the position the device reports from now on. */
	public static void setFix(double latitude, double longitude) {
		fixLatitude = latitude;
		fixLongitude = longitude;
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable repeat = new Runnable() {
		@Override
		public void run() {
			if (started) {
				deliver();
				mainHandler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		if (option.scanSpan >= 1000) {
			mainHandler.post(repeat);
		} else {
			post();
		}
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(repeat);
	}

	/** Asks for one more fix; 0 when it will come, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		post();
		return 0;
	}

	private void post() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					deliver();
				}
			}
		});
	}

	private void deliver() {
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			if (!started) {
				return;
			}
			listener.onReceiveLocation(new BDLocation(fixLatitude, fixLongitude, RADIUS, NETWORK_FIX));
		}
	}
}
