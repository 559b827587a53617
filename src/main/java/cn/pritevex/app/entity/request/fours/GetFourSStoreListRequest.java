/*
 * Describes a request to the "4s/get" path whose reply is declared as a JSON array entity. The
 * city and carbrand strings are annotated path parameters with order 1 and order 2. isShouldCache
 * returns false.
 */
package cn.pritevex.app.entity.request.fours;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;

@StaticPath(path = "4s/get")
@CorrespondingResponse(responseClass = JSONArrayResponseEntity.class)
public class GetFourSStoreListRequest extends BaseRequestEntity {

	/**
	 * Starts as the empty string rather than null, so getCity returns null only after
	 * setCity(null).
	 */
	@PathParam(order = 1)
	private String city = "";

	/**
	 * Also starts empty rather than null, like city.
	 */
	@PathParam(order = 2)
	private String carbrand = "";

	public String getCarbrand() {
		return carbrand;
	}

	public String getCity() {
		return city;
	}

	@Override
	public boolean isShouldCache() {
		return false;
	}

	public void setCarbrand(String carbrand) {
		this.carbrand = carbrand;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
