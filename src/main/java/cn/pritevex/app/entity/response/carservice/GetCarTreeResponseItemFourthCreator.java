/*
 * Recreates the leaf level GetCarTreeResponseItem.Fourth from a Parcel for Android's Parcelable
 * mechanism: a new empty Fourth is filled by readFromParcel, and newArray gives a typed array of
 * the requested size.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcel;
import android.os.Parcelable;

final class GetCarTreeResponseItemFourthCreator implements
		Parcelable.Creator<GetCarTreeResponseItem.Fourth> {

	@Override
	public GetCarTreeResponseItem.Fourth createFromParcel(Parcel parcel) {
		GetCarTreeResponseItem.Fourth fourth = new GetCarTreeResponseItem.Fourth();
		fourth.readFromParcel(parcel);
		return fourth;
	}

	@Override
	public GetCarTreeResponseItem.Fourth[] newArray(int size) {
		return new GetCarTreeResponseItem.Fourth[size];
	}

}
