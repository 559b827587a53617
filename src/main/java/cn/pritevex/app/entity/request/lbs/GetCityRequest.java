/*
 * Describes a request to the "city" path with no parameters, answered by a GetCityResponse; its
 * only override returns false from isShouldCache.
 */
package cn.pritevex.app.entity.request.lbs;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.lbs.GetCityResponse;

@StaticPath(path = "city")
@CorrespondingResponse(responseClass = GetCityResponse.class)
public class GetCityRequest extends BaseRequestEntity {

	@Override
	public boolean isShouldCache() {
		return false;
	}
}
