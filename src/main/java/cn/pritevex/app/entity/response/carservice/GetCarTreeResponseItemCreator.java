/*
 * Rebuilds the top-level GetCarTreeResponseItem from a Parcel by filling a new empty instance
 * through readFromParcel, and allocates typed arrays for Android's Parcelable mechanism.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcel;
import android.os.Parcelable;

final class GetCarTreeResponseItemCreator implements
		Parcelable.Creator<GetCarTreeResponseItem> {

	@Override
	public GetCarTreeResponseItem createFromParcel(Parcel parcel) {
		GetCarTreeResponseItem item = new GetCarTreeResponseItem();
		item.readFromParcel(parcel);
		return item;
	}

	@Override
	public GetCarTreeResponseItem[] newArray(int size) {
		return new GetCarTreeResponseItem[size];
	}

}
