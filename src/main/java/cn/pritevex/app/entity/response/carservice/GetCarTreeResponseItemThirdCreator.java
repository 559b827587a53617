/*
 * Recreates the third tree level GetCarTreeResponseItem.Third from a Parcel for Android's
 * Parcelable mechanism: a new empty Third is filled by readFromParcel, and newArray gives a typed
 * array of the requested size.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcel;
import android.os.Parcelable;

final class GetCarTreeResponseItemThirdCreator implements
		Parcelable.Creator<GetCarTreeResponseItem.Third> {

	@Override
	public GetCarTreeResponseItem.Third createFromParcel(Parcel parcel) {
		GetCarTreeResponseItem.Third th = new GetCarTreeResponseItem.Third();
		th.readFromParcel(parcel);
		return th;
	}

	@Override
	public GetCarTreeResponseItem.Third[] newArray(int size) {
		return new GetCarTreeResponseItem.Third[size];
	}

}
