/*
 * Request entity for the nearby-store search: the position, radius and paging values are all path
 * parameters, ordered 1 to 5, and the reply is parsed as a GetWashCarStoreResponse; it reports
 * itself as never cacheable.
 */
package cn.pritevex.app.entity.request.washcar;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.washcar.GetWashCarStoreResponse;

/**
 * Wash stores within radius metres of the given position, nearest first.
 */
@StaticPath(path = "xiche/nearby")
@CorrespondingResponse(responseClass = GetWashCarStoreResponse.class)
public class GetWashCarStoreNearbyRequest extends BaseRequestEntity {

	/**
	 * Longitude and latitude are held as text, in whatever form the caller gives them.
	 */
	@PathParam(order = 1)
	private String longitude;
	@PathParam(order = 2)
	private String latitude;
	/**
	 * The radius is text too, not a number.
	 */
	@PathParam(order = 3)
	private String radius;
	/**
	 * start and count page the result: count rows beginning at row start.
	 */
	@PathParam(order = 4)
	private int start;
	@PathParam(order = 5)
	private int count;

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

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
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
