/*
 * Request entity for the city store list: city, zone, the position that sets the distance order,
 * and the paging values are path parameters ordered 1 to 6, with a GetWashCarStoreResponse as the
 * reply; it reports itself as never cacheable.
 */
package cn.pritevex.app.entity.request.washcar;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.washcar.GetWashCarStoreResponse;

/**
 * One page of wash stores of a city, nearest first. Zone "0" means every zone, otherwise the
 * zone name; start is the 1-based offset of the first row.
 */
@StaticPath(path = "xiche/get")
@CorrespondingResponse(responseClass = GetWashCarStoreResponse.class)
public class GetWashCarStoreRequest extends BaseRequestEntity {

	@PathParam(order = 1)
	private String city;
	@PathParam(order = 2)
	private String zone;
	/**
	 * The position is held as text and only sets the order of the listed stores.
	 */
	@PathParam(order = 3)
	private String longitude;
	@PathParam(order = 4)
	private String latitude;
	/**
	 * With a 1-based start and a count of 10, pages begin at 1, 11, 21 and so on, that is start =
	 * (page - 1) * count + 1.
	 */
	@PathParam(order = 5)
	private int start;
	@PathParam(order = 6)
	private int count;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public boolean isShouldCache() {
		return false;
	}
}
