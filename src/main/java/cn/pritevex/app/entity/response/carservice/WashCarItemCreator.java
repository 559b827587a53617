/*
 * Rebuilds WashCarItem objects from a Parcel on behalf of WashCarItem.CREATOR.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcel;
import android.os.Parcelable;

final class WashCarItemCreator implements
		Parcelable.Creator<WashCarItem> {

	@Override
	public WashCarItem createFromParcel(Parcel source) {
		// Starts from an empty item, then the inherited readFromParcel fills its fields from
		// source.
		WashCarItem newInfo = new WashCarItem();
		newInfo.readFromParcel(source);
		return newInfo;
	}

	@Override
	public WashCarItem[] newArray(int size) {
		return new WashCarItem[size];
	}
}
