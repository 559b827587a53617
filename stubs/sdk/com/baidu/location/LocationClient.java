// Stand-in for the Baidu location SDK's LocationClient, acting as the device's position source.
// After start() and on each requestLocation() while started, every registered listener receives a
// fix on the main thread; with a scan span of 1000 ms or more the fixes repeat until stop().
// The position is a setting of this stand-in (setFix), by default a network fix in Shanghai.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	/** Accuracy radius, in metres, reported with every fix. */
	private static final float RADIUS = 40f;

	private static volatile double fixLatitude = 31.2304;
	private static volatile double fixLongitude = 121.4737;
	private static volatile int fixLocType = 161;

	/** Sets the position the device reports from now on, as a network fix (type 161). */
	public static void setFix(double latitude, double longitude) {
		setFix(latitude, longitude, 161);
	}

	/** Sets the position and fix type (61 GPS, 161 network, others are failures) reported from now on. */
	public static void setFix(double latitude, double longitude, int locType) {
		fixLatitude = latitude;
		fixLongitude = longitude;
		fixLocType = locType;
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
			listener.onReceiveLocation(new BDLocation(fixLatitude, fixLongitude, RADIUS, fixLocType));
		}
	}
}
