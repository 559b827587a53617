/*
 * Binder callback contract through which a location service pushes each BDLocation to clients.
 */
package cn.pritevex.app.service.location;

import android.os.IInterface;
import android.os.RemoteException;

import com.baidu.location.BDLocation;

public interface ILocationListener extends IInterface
{
    void onReceiveLocation(BDLocation location) throws RemoteException;
}
