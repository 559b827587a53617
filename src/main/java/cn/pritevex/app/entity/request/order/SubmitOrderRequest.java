/*
 * Builds the request for "order/submit" and expects a SubmitOrderResponse. Most fields carry
 * @JSONField keys, while longitude and latitude are string path parameters ordered 1 and 2.
 * toJSONObject starts from the base-class JSON and rewrites the two month/mileage pairs so that
 * each pair holds one value and one JSON null. getBody turns the quoted text "null" in the base
 * body into a bare null. getMethod returns 1 and isShouldCache returns false.
 */
package cn.pritevex.app.entity.request.order;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.order.SubmitOrderResponse;

import java.util.ArrayList;

import org.json.JSONObject;

@CorrespondingResponse(responseClass = SubmitOrderResponse.class)
@StaticPath(path = "order/submit")
public class SubmitOrderRequest extends BaseRequestEntity {
	/**
	 * A boxed Integer that may stay null, unlike the primitive long and int fields below, which
	 * default to 0.
	 */
	@JSONField(key = "carId")
	private Integer carId;
	@JSONField(key = "comment")
	private String comment;
	/**
	 * toJSONObject overwrites whatever the base class writes under month1, mileage1, month2 and
	 * mileage2. There, mileage1 and mileage2 act as the switch: a value of zero means the month
	 * value is sent instead.
	 */
	@JSONField(key = "mileage1")
	private long mileage1;
	@JSONField(key = "mileage2")
	private long mileage2;
	@JSONField(key = "month1")
	private int month1;
	@JSONField(key = "month2")
	private int month2;
	@JSONField(key = "odo")
	private long odo;
	@JSONField(key = "roadDate")
	private String roadDate;
	@JSONField(key = "serviceCity")
	private String serviceCity;
	@JSONField(key = "typeId")
	private String typeId;
	/**
	 * items2 also gates the second interval in toJSONObject; items1 plays no part there.
	 */
	@JSONField(key = "items1")
	private ArrayList<String> items1;
	@JSONField(key = "items2")
	private ArrayList<String> items2;

	@JSONField(key = "vips")
	private ArrayList<Integer> vips;

	/**
	 * The path parameters start at order 1 with no order 0, and both coordinates are Strings,
	 * unlike the double coordinates in OrderToPayRequest.
	 */
	@PathParam(order = 1)
	private String longitude;
	@PathParam(order = 2)
	private String latitude;

	@JSONField(key = "locationCity")
	private String locationCity;

	@Override
	public String getBody() {
		// Replaces every quoted token "null" with a bare null. For example, a body containing
		// "comment":"null" becomes "comment":null, so a field whose value is the literal string
		// null is sent as JSON null.
		return super.getBody().replace("\"null\"", "null");
	}

	public Integer getCarId() {
		return carId;
	}

	public String getComment() {
		return comment;
	}

	public ArrayList<String> getItems1() {
		return items1;
	}

	public ArrayList<String> getItems2() {
		return items2;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLocationCity() {
		return locationCity;
	}

	public String getLongitude() {
		return longitude;
	}

	@Override
	public int getMethod() {
		return 1;
	}

	public long getMileage1() {
		return mileage1;
	}

	public long getMileage2() {
		return mileage2;
	}

	public int getMonth1() {
		return month1;
	}

	public int getMonth2() {
		return month2;
	}

	public long getOdo() {
		return odo;
	}

	public String getRoadDate() {
		return roadDate;
	}

	public String getServiceCity() {
		return serviceCity;
	}

	public String getTypeId() {
		return typeId;
	}

	public ArrayList<Integer> getVips() {
		return vips;
	}

	@Override
	public boolean isShouldCache() {
		return false;
	}

	public void setCarId(Integer carId) {
		this.carId = carId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setItems1(ArrayList<String> items1) {
		this.items1 = items1;
	}

	public void setItems2(ArrayList<String> items2) {
		this.items2 = items2;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMileage1(long mileage1) {
		this.mileage1 = mileage1;
	}

	public void setMileage2(long mileage2) {
		this.mileage2 = mileage2;
	}

	public void setMonth1(int month1) {
		this.month1 = month1;
	}

	public void setMonth2(int month2) {
		this.month2 = month2;
	}

	public void setOdo(long odo) {
		this.odo = odo;
	}

	public void setRoadDate(String roadDate) {
		this.roadDate = roadDate;
	}

	public void setServiceCity(String serviceCity) {
		this.serviceCity = serviceCity;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setVips(ArrayList<Integer> vips) {
		this.vips = vips;
	}

	// Sends either the month or the mileage interval, the other one as JSON null
	@Override
	public JSONObject toJSONObject() {
		// super runs first so the base fields are already in place; the put calls below replace
		// only the four interval keys.
		JSONObject req = super.toJSONObject();
		try {
			// For example, mileage1 = 0 with month1 = 6 gives "month1":6,"mileage1":null, and
			// mileage1 = 5000 gives "month1":null,"mileage1":5000 whatever month1 holds. When both
			// are 0, month1 is sent as 0.
			if (0 == mileage1) {
				req.put("month1", month1);
				req.put("mileage1", JSONObject.NULL);
			} else {
				req.put("month1", JSONObject.NULL);
				req.put("mileage1", mileage1);
			}
			// A null or empty items2 nulls both second-interval fields, whatever month2 and
			// mileage2 hold.
			if (items2 == null || items2.isEmpty()) {
				req.put("month2", JSONObject.NULL);
				req.put("mileage2", JSONObject.NULL);
			} else {
				// Follows the same rule as the first interval, applied only when items2 has
				// entries: mileage2 = 0 sends month2 and nulls mileage2.
				if (0 == mileage2) {
					req.put("month2", month2);
					req.put("mileage2", JSONObject.NULL);
				} else {
					req.put("month2", JSONObject.NULL);
					req.put("mileage2", mileage2);
				}
			}

		} catch (Exception ignored) {
		}
		// If any put throws, the empty catch swallows the exception, and the object is returned
		// with whatever keys were already set.
		return req;
	}

}
