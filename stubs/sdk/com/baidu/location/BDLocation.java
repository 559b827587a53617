// Stand-in for the Baidu location SDK's BDLocation: one position fix (coordinates, accuracy
// radius in metres, fix type: 61 GPS, 161 network), passed between processes as a Parcelable.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels only these four values and reads them back in the order they were written; the library's
 * BDLocation also carries address, time and more, which this stub lacks.
 */
public class BDLocation implements Parcelable {
	private double latitude;
	private double longitude;
	private float radius;
	private int locType;

	public BDLocation() {
	}

	BDLocation(double latitude, double longitude, float radius, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public int getLocType() {
		return locType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeFloat(radius);
		dest.writeInt(locType);
	}

	public static final Parcelable.Creator<BDLocation> CREATOR = new Parcelable.Creator<BDLocation>() {
		@Override
		public BDLocation createFromParcel(Parcel in) {
			return new BDLocation(in.readDouble(), in.readDouble(), in.readFloat(), in.readInt());
		}

		@Override
		public BDLocation[] newArray(int size) {
			return new BDLocation[size];
		}
	};
}
