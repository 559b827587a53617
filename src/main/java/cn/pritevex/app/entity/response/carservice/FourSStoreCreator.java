/*
 * Lets the nested CareItem.FourSStore be rebuilt from a Parcel: an empty store is created and
 * filled by readFromParcel, and newArray returns a typed array of nulls of the requested size.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcel;
import android.os.Parcelable;

final class FourSStoreCreator implements Parcelable.Creator<CareItem.FourSStore> {

	@Override
	public CareItem.FourSStore createFromParcel(Parcel parcel) {
		CareItem.FourSStore store = new CareItem.FourSStore();
		store.readFromParcel(parcel);
		return store;
	}

	@Override
	public CareItem.FourSStore[] newArray(int size) {
		return new CareItem.FourSStore[size];
	}

}
