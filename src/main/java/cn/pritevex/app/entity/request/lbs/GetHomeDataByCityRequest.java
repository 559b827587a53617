/*
 * Requests "index" data by city name, the single annotated path parameter, and expects a
 * GetHomeDataResponse back. Unlike the coordinate request for the same path, it keeps the
 * inherited isShouldCache.
 */
package cn.pritevex.app.entity.request.lbs;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.lbs.GetHomeDataResponse;

@CorrespondingResponse(responseClass = GetHomeDataResponse.class)
@StaticPath(path = "index")
public class GetHomeDataByCityRequest extends BaseRequestEntity {

	/**
	 * Null until setCityName is called.
	 */
	@PathParam(order = 0)
	private String cityName;

	public final String getCityName() {
		return cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
