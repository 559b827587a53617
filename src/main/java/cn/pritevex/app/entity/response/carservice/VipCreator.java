/*
 * Rebuilds a VIP from a Parcel by creating an empty instance and filling it through
 * readFromParcel. The class-loader overload ignores the loader, and newArray allocates typed
 * arrays.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcel;
import android.os.Parcelable;

import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse.VIP;

final class VipCreator implements Parcelable.ClassLoaderCreator<VIP> {

    @Override
    public VIP createFromParcel(Parcel in, ClassLoader loader) {
        return createFromParcel(in);
    }

    @Override
    public VIP createFromParcel(Parcel source) {
        VIP vip = new VIP();
        vip.readFromParcel(source);
        return vip;
    }

    @Override
    public VIP[] newArray(int size) {
        return new VIP[size];
    }

}
