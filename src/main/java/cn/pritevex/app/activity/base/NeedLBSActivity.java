/*
 * Binds to LocationServiceRemote when the activity is created. On connection it registers a
 * listener and requests a location, and each result is forwarded to onLocationReceived. If the
 * service disconnects before the activity is destroyed, it binds again. onDestroy unregisters the
 * listener, marks the activity destroyed and unbinds.
 */
package cn.pritevex.app.activity.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import cn.pritevex.app.service.location.ILocationService;
import cn.pritevex.app.service.location.LocationListener;
import cn.pritevex.app.service.location.LocationServiceRemote;

import com.baidu.location.BDLocation;

/**
 * 需要定位服务的activity
 */
public abstract class NeedLBSActivity extends BaseActivity {
	/**
	 * Null until the service connects and again after it disconnects.
	 */
	ILocationService locationService;

	/**
	 * Set in onDestroy to stop onServiceDisconnected from binding again.
	 */
	boolean			 destroyed;

	/**
	 * 当定位成功之后调用
	 * 
	 * @param location
	 */
	public void onLocationReceived(BDLocation location) {
		
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			locationService = ILocationService.Stub.asInterface(arg1);
			try {
				// Registration and the location request use separate try blocks, so a failed
				// registration still lets the request be made.
				locationService.registerListener(locationListener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			try {
				locationService.requestLocation();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			locationService = null;
			if (!destroyed) {
				// Binding again restores location updates after the service process goes away,
				// unless the activity has already been destroyed.
				bindService(new Intent(NeedLBSActivity.this, LocationServiceRemote.class), serviceConnection, Context.BIND_AUTO_CREATE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindService(new Intent(this, LocationServiceRemote.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// If the service never connected there is no listener to unregister.
			if (locationService != null) {
				locationService.unregisterListener(locationListener);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		destroyed = true;
		unbindService(serviceConnection);
	}

	Listener locationListener = new Listener();

	final class Listener extends LocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) throws RemoteException {
			onLocationReceived(location);
		}

	}

}
