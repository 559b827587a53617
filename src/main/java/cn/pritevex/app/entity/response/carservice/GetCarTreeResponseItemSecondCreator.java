/*
 * Recreates the second tree level GetCarTreeResponseItem.Second from a Parcel for Android's
 * Parcelable mechanism: a new empty Second is filled by readFromParcel, and newArray gives a typed
 * array of the requested size.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcel;
import android.os.Parcelable;

final class GetCarTreeResponseItemSecondCreator implements
		Parcelable.Creator<GetCarTreeResponseItem.Second> {

	@Override
	public GetCarTreeResponseItem.Second createFromParcel(Parcel parcel) {
		GetCarTreeResponseItem.Second second = new GetCarTreeResponseItem.Second();
		second.readFromParcel(parcel);
		return second;
	}

	@Override
	public GetCarTreeResponseItem.Second[] newArray(int size) {
		return new GetCarTreeResponseItem.Second[size];
	}

}
