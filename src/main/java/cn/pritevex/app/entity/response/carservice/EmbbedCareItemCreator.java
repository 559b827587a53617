/*
 * Supplies EmbbedCareItem instances to Android's Parcelable mechanism: createFromParcel fills an
 * empty item through the inherited readFromParcel, and newArray allocates typed arrays.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcel;
import android.os.Parcelable;

final class EmbbedCareItemCreator implements Parcelable.Creator<EmbbedCareItem> {

	@Override
	public EmbbedCareItem createFromParcel(Parcel parcel) {
		EmbbedCareItem item = new EmbbedCareItem();
		item.readFromParcel(parcel);
		return item;
	}

	@Override
	public EmbbedCareItem[] newArray(int size) {
		return new EmbbedCareItem[size];
	}

}
