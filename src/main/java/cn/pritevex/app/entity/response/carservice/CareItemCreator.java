/*
 * Rebuilds CareItem objects from a Parcel for Android's Parcelable mechanism by creating an empty
 * instance and letting its inherited readFromParcel fill the fields.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcel;
import android.os.Parcelable;

final class CareItemCreator implements Parcelable.Creator<CareItem> {

	@Override
	public CareItem createFromParcel(Parcel parcel) {
		CareItem item = new CareItem();
		item.readFromParcel(parcel);
		return item;
	}

	@Override
	public CareItem[] newArray(int size) {
		return new CareItem[size];
	}

}
