/*
 * Runs a bound and startable Android service that keeps a LocationClient polling and relays each
 * usable fix to registered callback binders. onCreate starts a background HandlerThread and then
 * initLocation; start intents are queued onto that thread through ServiceHandler, while bound
 * clients reach the service through LocationBinder. onReceiveLocation stores the fix, saves its
 * coordinates via Utils, starts a reverse geocode and calls every listener, dropping those whose
 * process has died. The listeners list is shared between binder calls and the location callback,
 * so every access synchronizes on the list.
 */
package cn.pritevex.app.service.location;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.pritevex.app.common.utils.Utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class LocationServiceRemote extends Service implements BDLocationListener, OnGetGeoCoderResultListener
{
    private Looper looper;
    
    private ServiceHandler handler;
    
    /**
     * Created on the first onBind and reused for every later bind.
     */
    private IBinder binder;
    
    /**
     * Callback binders from registerListener, with no duplicates or nulls; guarded by
     * synchronizing on the list itself.
     */
    private final ArrayList<IBinder> listeners = new ArrayList<IBinder>();
    
    private LocationClient locationClient;
    
    private GeoCoder geoCoder;
    
    /**
     * Most recent fix of type 61 or 161, or null before the first; written by the location
     * callback and read by LocationBinder.getLastLocation.
     */
    private BDLocation lastLocation;
    
    /**
     * Initialises the map SDK, starts a LocationClient that reports to onReceiveLocation with a
     * 1000 ms scan span, and creates the GeoCoder whose results come back to this service.
     */
    private void initLocation()
    {
        SDKInitializer.initialize(getApplicationContext());
        
        locationClient = new LocationClient(getApplicationContext());
        
        locationClient.registerLocationListener(this);
        
        LocationClientOption option = new LocationClientOption();
        
        option.setScanSpan(1000);
        
        locationClient.setLocOption(option);
        
        locationClient.start();
        
        geoCoder = GeoCoder.newInstance();
        
        geoCoder.setOnGetGeoCodeResultListener(this);
    }
    
    /**
     * Runs on the handler thread for each start intent; only ACTION_REQUEST_LOCATION triggers a
     * request, and other actions are ignored.
     */
    protected void handleLocationRequest(Intent intent)
    {
        String action = intent.getAction();
        
        if ("com.fosun.family.location.LocationServiceRemote.ACTION_REQUEST_LOCATION".equals(action))
        {
            locationClient.requestLocation();
        }
    }
    
    private void requestLocation()
    {
        // Reads the field once, so the null check and the call see the same client even if
        // onDestroy clears the field in between.
        LocationClient client = locationClient;
        
        if (client != null)
        {
            client.requestLocation();
        }
    }
    
    /**
     * Skips null and a binder already present, so repeated registration leaves one entry and one
     * callback per fix.
     */
    private void addListener(IBinder listener)
    {
        synchronized (listeners)
        {
            if (listener != null && 
                    !listeners.contains(listener))
            {
                listeners.add(listener);
            }
        }
    }
    
    private void removeListener(IBinder listener)
    {
        synchronized (listeners)
        {
            if (listener != null && 
                    listeners.contains(listener))
            {
                listeners.remove(listener);
            }
        }
    }
    
   @Override
   public IBinder onBind(Intent intent)
   {
       if (binder == null)
       {
           binder = new LocationBinder(this);
       }
       return binder;
   }
   
   @Override
   public void onCreate()
   {
       super.onCreate();
       
       // Start intents are handled on this thread, off the main thread.
       HandlerThread thread = new HandlerThread("location_service");
       
       thread.start();
       
       looper = thread.getLooper();
       
       handler = new ServiceHandler(looper);
       
       initLocation();
   }
   
   @Override
   public void onDestroy()
   {
       // Stops the handler thread; start intents still queued are dropped.
       looper.quit();
       
       locationClient.unRegisterLocationListener(this);
       
       locationClient.stop();
       
       locationClient = null;
       
       geoCoder.destroy();
       
       geoCoder = null;
   }

   @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0)
    {
        
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0)
    {
        
    }

    @Override
    public void onReceiveLocation(BDLocation location)
    {
        // 61: GPS fix, 161: network fix
        if (location != null
                && (location.getLocType() == 61 || location.getLocType() == 161))
        {
            lastLocation = location;
            
            Utils.setLastLatLng(getApplicationContext(), location.getLatitude(), location.getLongitude());
            
            // The reverse-geocode result is delivered to onGetReverseGeoCodeResult.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                    .location(new LatLng(
                                            location.getLatitude(),
                                            location.getLongitude())));
            
            // The lock is held while each listener is called synchronously, so addListener and
            // removeListener wait until all callbacks finish.
            synchronized (listeners)
            {
                // An explicit iterator is needed because a dead binder is removed mid-loop;
                // removing through the list would throw ConcurrentModificationException.
                Iterator<IBinder> iterator = listeners.iterator();
            
                while (iterator.hasNext())
                {
                    IBinder listener = iterator.next();
                    
                    // Wraps a remote binder in a proxy; for a listener in this process it yields
                    // the proxy that LocationListener attached.
                    ILocationListener remote = LocationListener.asInterface(listener);
                    
                    try
                    {
                        remote.onReceiveLocation(location);
                    }
                    catch (RemoteException e)
                    {
                        // The failure is logged, a dead listener is dropped, and the loop goes on
                        // to notify the remaining listeners.
                        e.printStackTrace();
                        
                        // A listener that threw while its binder is still alive stays registered.
                        if (!listener.isBinderAlive())
                        {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void onStart(Intent intent, int startId)
    {
        // Hands the intent and start id to the handler thread, where ServiceHandler calls
        // handleLocationRequest.
        Message message = handler.obtainMessage();
        
        message.arg1 = startId;
        
        message.obj = intent;
        
        handler.sendMessage(message);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        onStart(intent, startId);
        
        // START_REDELIVER_INTENT asks the system to restart the service and redeliver the last
        // intent if the process is killed.
        return START_REDELIVER_INTENT;
    }
    
    /**
     * Binder that onBind hands to clients; each call forwards to the service while it is still
     * reachable and otherwise does nothing.
     */
    static final class LocationBinder extends ILocationService.Stub
    {
        /**
         * A weak reference, so clients holding this binder do not keep the service object from
         * being garbage-collected.
         */
        private WeakReference<LocationServiceRemote> service;
        
        public LocationBinder(LocationServiceRemote service)
        {
            this.service = new WeakReference<LocationServiceRemote>(service);
        }
      
        @Override
        public void requestLocation() throws RemoteException
        {
            if (service.get() != null)
            {
                service.get().requestLocation();
            }
            
        }

        @Override
        public void registerListener(IBinder listener) throws RemoteException
        {
            if (service.get() != null)
            {
                service.get().addListener(listener);
            }
           
        }

        @Override
        public void unregisterListener(IBinder listener) throws RemoteException
        {
            if (service.get() != null)
            {
                service.get().removeListener(listener);
            }
           
        }

        @Override
        public Bundle getLastLocation() throws RemoteException
        {
            // The Bundle holds lastLocation under LAST_LOCATION, which is null until a fix of type
            // 61 or 161 arrives; null is returned only when the service is gone.
            if (service.get() != null)
            {
                Bundle bundle = new Bundle();
                
                bundle.putParcelable("LAST_LOCATION", 
                        service.get().lastLocation);
                
                return bundle;
            }
           
            return null;
        }
    }
    
    /**
     * Runs on the location_service thread's looper and treats every message as a start intent.
     */
    private final class ServiceHandler extends Handler
    {
        public ServiceHandler(Looper looper)
        {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message message)
        {
            handleLocationRequest((Intent) message.obj);
        }
    }
}
