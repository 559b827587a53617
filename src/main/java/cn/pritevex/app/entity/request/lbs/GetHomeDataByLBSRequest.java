/*
 * Requests "index" data by coordinates, using the same path and GetHomeDataResponse as the
 * city-name request. Longitude is path parameter order 0 and latitude is order 1, and every getter
 * and setter is final.
 */
package cn.pritevex.app.entity.request.lbs;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.lbs.GetHomeDataResponse;

@CorrespondingResponse(responseClass = GetHomeDataResponse.class)
@StaticPath(path = "index")
public class GetHomeDataByLBSRequest extends BaseRequestEntity {
	/**
	 * Primitive doubles, so a coordinate that was never set holds 0.0 rather than being absent.
	 */
	@PathParam(order = 0)
	private double lng;
	@PathParam(order = 1)
	private double lat;

	public final double getLat() {
		return lat;
	}

	public final double getLng() {
		return lng;
	}

	public final void setLat(double lat) {
		this.lat = lat;
	}

	public final void setLng(double lng) {
		this.lng = lng;
	}

}
