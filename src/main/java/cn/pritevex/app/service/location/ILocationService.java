/*
 * Defines a binder interface for asking a location service to refresh, for adding and removing
 * callback binders, and for reading the last fix as a Bundle. Stub is the service-side base: its
 * constructor attaches itself under DESCRIPTOR, asInterface hands same-process callers that object
 * directly and wraps any other binder in Proxy, and onTransact unpacks each call. Proxy and
 * onTransact are the two ends of one wire format. Each call writes the interface token, then its
 * arguments, then sends a numbered transaction. It then reads back an exception marker followed by
 * any result, so both ends must agree on the transaction codes and the order of fields.
 */
package cn.pritevex.app.service.location;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ILocationService extends IInterface
{
    /**
     * In LocationServiceRemote the new fix comes back through registered listeners rather than as
     * a return value.
     */
    void requestLocation() throws RemoteException;
    
    /**
     * The binder is meant to be a callback such as a LocationListener; LocationServiceRemote keeps
     * it until it is unregistered or found dead.
     */
    void registerListener(IBinder listener) throws RemoteException;
    
    void unregisterListener(IBinder listener) throws RemoteException;
    
    /**
     * May return null; LocationServiceRemote returns a Bundle holding the fix under LAST_LOCATION.
     */
    Bundle getLastLocation() throws RemoteException;
    
    public static abstract class Stub extends Binder implements ILocationService
    {
        private static class Proxy  implements ILocationService 
        {

            private IBinder remote;
            
            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public void requestLocation() throws RemoteException
            {
                // p carries the request and q the reply; both come from the Parcel pool and are
                // recycled in finally even when transact throws.
                Parcel p = Parcel.obtain();
                
                Parcel q = Parcel.obtain();
                
                try
                {
                    // The token lets enforceInterface in onTransact reject parcels meant for
                    // another interface.
                    p.writeInterfaceToken("cn.pritevex.app.service.location.ILocationService");
                    
                    remote.transact(TRANSACT_REQUEST_LOCATION, p, q, 0);
                    
                    // Rethrows any exception the service wrote into the reply in place of the
                    // no-exception marker.
                    q.readException();
                }
                finally
                {
                    p.recycle();
                    
                    q.recycle();
                }
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            @Override
            public void registerListener(IBinder listener) throws RemoteException
            {   
                Parcel p = Parcel.obtain();
                
                Parcel q = Parcel.obtain();
                
                try
                {
                    p.writeInterfaceToken("cn.pritevex.app.service.location.ILocationService");
                    
                    // Writes the callback binder itself, so the service gets a reference it can
                    // call back on.
                    p.writeStrongBinder(listener);
                    
                    remote.transact(TRANSACT_REGISTER_LISTENER, p, q, 0);
                    
                    q.readException();
                }
                finally
                {
                    p.recycle();
                    
                    q.recycle();
                }
            }

            @Override
            public Bundle getLastLocation() throws RemoteException
            {
                Parcel p = Parcel.obtain();
                
                Parcel q = Parcel.obtain();
                
                try
                {
                    p.writeInterfaceToken("cn.pritevex.app.service.location.ILocationService");
                    
                    remote.transact(TRANSACT_GET_LAST_LOCATION, p, q, 0);
                    
                    q.readException();
                    
                    // A leading int tells whether a Bundle follows: 0 means the service returned
                    // null, anything else means a parceled Bundle comes next, matching the 1 or 0
                    // that onTransact writes.
                    Bundle bundle = (q.readInt() != 0) ? Bundle.CREATOR.createFromParcel(q) : null;
                    
                    return bundle;
                }
                finally
                {
                    p.recycle();
                    
                    q.recycle();
                }
            }

            @Override
            public void unregisterListener(IBinder listener) throws RemoteException
            {
                Parcel p = Parcel.obtain();
                
                Parcel q = Parcel.obtain();
                
                try
                {
                    p.writeInterfaceToken("cn.pritevex.app.service.location.ILocationService");
                    
                    p.writeStrongBinder(listener);
                    
                    remote.transact(TRANSACT_UNREGISTER_LISTENER, p, q, 0);
                    
                    q.readException();
                }
                finally
                {
                    p.recycle();
                    
                    q.recycle();
                }
            }
            
        }
    
        /**
         * Must equal the token every Proxy writes, since enforceInterface on the service side
         * compares the two.
         */
        public static final String DESCRIPTOR = "cn.pritevex.app.service.location.ILocationService";
        
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; Proxy and onTransact must use the same
         * numbering, or a call reaches the wrong method.
         */
        private static final int TRANSACT_REQUEST_LOCATION = IBinder.FIRST_CALL_TRANSACTION + 0;
        
        private static final int TRANSACT_REGISTER_LISTENER = IBinder.FIRST_CALL_TRANSACTION + 1;
        
        private static final int TRANSACT_UNREGISTER_LISTENER = IBinder.FIRST_CALL_TRANSACTION + 2;
        
        private static final int TRANSACT_GET_LAST_LOCATION = IBinder.FIRST_CALL_TRANSACTION + 3;
        
        
        public Stub()
        {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
            // it for same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Returns null for a null binder, the local Stub itself when the binder lives in this
         * process, and otherwise a Proxy that marshals every call.
         */
        public static ILocationService asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) && (localInterface instanceof ILocationService))
            {
                return (ILocationService) localInterface;
            }
            return new Proxy(obj);
        }
        
        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Checks the interface token, calls the matching abstract method, then writes the
         * no-exception marker before any result, so Proxy can run readException first.
         */
        @Override
        public boolean onTransact(int code, Parcel p, Parcel q, int flags) throws RemoteException
        {
            Bundle bundle;
            
            switch (code)
            {
                // Answers the framework's descriptor query, which carries no interface token to
                // check.
                case INTERFACE_TRANSACTION:
                    
                    q.writeString(DESCRIPTOR);
                    
                    return true;
                
                case TRANSACT_REQUEST_LOCATION:
                    p.enforceInterface(DESCRIPTOR);
                    
                    requestLocation();
                    
                    q.writeNoException();
                    
                    return true;
                    
                case TRANSACT_REGISTER_LISTENER:
                    p.enforceInterface(DESCRIPTOR);
                    
                    registerListener(p.readStrongBinder());
                    
                    q.writeNoException();
                    
                    return true;
                   
                case TRANSACT_UNREGISTER_LISTENER:
                    p.enforceInterface(DESCRIPTOR);
                    
                    unregisterListener(p.readStrongBinder());
                    
                    q.writeNoException();
                    
                    return true;
                    
                case TRANSACT_GET_LAST_LOCATION:
                    p.enforceInterface(DESCRIPTOR);
                    
                    bundle = getLastLocation();
                    
                    q.writeNoException();
                    
                    // Writes the 1 or 0 presence flag Proxy reads before unparceling;
                    // PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as a return value.
                    if (bundle != null)
                    {
                        q.writeInt(1);
                        
                        bundle.writeToParcel(q, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        q.writeInt(0);
                    }
                    
                    return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, p, q, flags);
        }
    }
}
