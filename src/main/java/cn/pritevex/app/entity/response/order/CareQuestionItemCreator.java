/*
 * Rebuilds CareQuestionItem objects from a Parcel on behalf of CareQuestionItem.CREATOR.
 */
package cn.pritevex.app.entity.response.order;

import android.os.Parcel;
import android.os.Parcelable;

final class CareQuestionItemCreator implements Parcelable.Creator<CareQuestionItem> {

	@Override
	public CareQuestionItem createFromParcel(Parcel source) {
		// Starts from an empty item, then the inherited readFromParcel fills its fields from
		// source.
		CareQuestionItem newInfo = new CareQuestionItem();
		newInfo.readFromParcel(source);
		return newInfo;
	}

	@Override
	public CareQuestionItem[] newArray(int size) {
		return new CareQuestionItem[size];
	}
}
