/*
 * Delivers a BDLocation to a listener binder: onReceiveLocation writes the interface token and the
 * parceled location, transacts, and rethrows any exception the listener reported.
 */
package cn.pritevex.app.service.location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.location.BDLocation;

public class LocationListenerProxy implements ILocationListener 
{
    public IBinder remote;

    public LocationListenerProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    @Override
    public void onReceiveLocation(BDLocation location) throws RemoteException
    {
        Parcel p = Parcel.obtain();
        
        Parcel q = Parcel.obtain();
        
        try
        {
            p.writeInterfaceToken("com.fosun.family.location.ILocationListener");
            
            p.writeParcelable(location, 0);
            
            // Code 1 is IBinder.FIRST_CALL_TRANSACTION, which LocationListener.onTransact
            // dispatches to onReceiveLocation.
            remote.transact(1, p, q, 0);
            
            q.readException();
        }
        finally
        {
            p.recycle();
            
            q.recycle();
        }
    }
}
