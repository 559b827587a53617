package cn.pritevex.app.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A response that travels in Intents and Bundles. The parcel holds the entity's toBundle();
 * each subclass keeps its own CREATOR, which builds an empty instance and calls readFromParcel.
 */
public abstract class ParcelableResponseEntity extends BaseResponseEntity implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBundle(toBundle());
	}

	/**
	 * Public, because the creators live in other packages.
	 */
	public void readFromParcel(Parcel source) {
		fromBundle(source.readBundle(getClass().getClassLoader()));
	}
}
