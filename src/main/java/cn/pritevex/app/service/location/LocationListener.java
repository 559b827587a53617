/*
 * Service-side base for a location callback: subclasses implement onReceiveLocation, and this
 * binder unpacks incoming calls into it. The constructor attaches a LocationListenerProxy wrapping
 * this binder as the local interface. asInterface in the same process therefore returns that
 * proxy, whose calls travel through transact back into onTransact.
 */
package cn.pritevex.app.service.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.location.BDLocation;

public abstract class LocationListener extends Binder implements ILocationListener 
{
    public LocationListener()
    {
        this.attachInterface(new LocationListenerProxy(this), "com.fosun.family.location.ILocationListener");
    }

    @Override
    public boolean onTransact(int action, Parcel p, Parcel q, int flags) throws RemoteException 
    {
        switch (action)
        {
            case INTERFACE_TRANSACTION:
                
                q.writeString("com.fosun.family.location.ILocationListener");
                
                return true;
                
            case TRANSACT_onReceiveLocation:
                
                // Rejects parcels whose token differs from the one LocationListenerProxy writes.
                p.enforceInterface("com.fosun.family.location.ILocationListener");
                
                // BDLocation's class loader is passed so the parceled location object can be
                // recreated.
                onReceiveLocation((BDLocation) p.readParcelable(BDLocation.class.getClassLoader()));
                
                q.writeNoException();
                
                return true;
        }
        return super.onTransact(action, p, q, flags);
    }
    
    public static ILocationListener asInterface(IBinder obj)
    {
        if (obj == null)
        {
            return null;
        }
        IInterface localInterface = obj.queryLocalInterface("com.fosun.family.location.ILocationListener");
        if ((localInterface != null) && (localInterface instanceof ILocationListener))
        {
            return (ILocationListener) localInterface;
        }
        return new LocationListenerProxy(obj);
    }
    
    /**
     * Equals 1, the literal code LocationListenerProxy sends.
     */
    private static final int TRANSACT_onReceiveLocation = IBinder.FIRST_CALL_TRANSACTION+0;

    @Override
    public IBinder asBinder()
    {
        return this;
    }
}
