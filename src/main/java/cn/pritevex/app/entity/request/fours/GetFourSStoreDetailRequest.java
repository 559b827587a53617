/*
 * Carries the three values of a 4S store detail request as strings, each marked with a PathParam
 * order: the store id first, then longitude, then latitude.
 */
package cn.pritevex.app.entity.request.fours;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.washcar.GetFourSStoreDetailResponse;

/**
 * Fetches one 4S store by id. The user's position goes along, and the reply echoes it in myLoc
 * for the route screen.
 */
@StaticPath(path = "4s/detail")
@CorrespondingResponse(responseClass = GetFourSStoreDetailResponse.class)
public class GetFourSStoreDetailRequest extends BaseRequestEntity {

	@PathParam(order = 1)
	private String storeId;

	@PathParam(order = 2)
	private String longitude;

	/**
	 * Longitude takes order 2 and latitude order 3, the reverse of the usual latitude, longitude
	 * pairing.
	 */
	@PathParam(order = 3)
	private String latitude;

	public String getStoreId() {
		return storeId;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	/**
	 * False for every request of this type, whatever store or position it holds.
	 */
	@Override
	public boolean isShouldCache() {
		return false;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

}
