/*
 * Holds a flatter reservation record than CareItem. The reservation, completion and rating fields
 * appear again, but the store comes as four plain strings instead of a nested object, and
 * reserveCode is text rather than a number. Values arrive through the @JSONField keys, and the
 * object crosses process boundaries through CREATOR and EmbbedCareItemCreator. The class has only
 * plain getters and setters and derives no values.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcelable;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;

public class EmbbedCareItem extends ParcelableResponseEntity {

	/**
	 * Android looks this field up by name; the creator fills an empty instance through
	 * readFromParcel.
	 */
	public static final Parcelable.Creator<EmbbedCareItem> CREATOR = new EmbbedCareItemCreator();

	/**
	 * The code is kept as a String here, while CareItem keeps it as a long, so code that compares
	 * the two must convert one side.
	 */
	@JSONField(key = "reserveCode")
	private String reserveCode;

	@JSONField(key = "reserverName")
	private String reserverName;

	@JSONField(key = "reserverMobile")
	private String reserverMobile;

	@JSONField(key = "realOdo")
	private String realOdo;

	@JSONField(key = "consumeDate")
	private String consumeDate;

	@JSONField(key = "realRoadDate")
	private String realRoadDate;

	@JSONField(key = "reserveCarNumber")
	private String reserveCarNumber;

	@JSONField(key = "reserveDate")
	private String reserveDate;

	/**
	 * score is primitive, so an unset score reads as 0.
	 */
	@JSONField(key = "score")
	private int score;

	@JSONField(key = "scoreText")
	private String scoreText;

	@JSONField(key = "scoreDate")
	private String scoreDate;

	/**
	 * The store is flattened into storeId, storeName, storePhone and storeAddress, all plain
	 * strings, with no coordinates or distance.
	 */
	@JSONField(key = "storeId")
	private String storeId;

	@JSONField(key = "storeName")
	private String storeName;

	@JSONField(key = "storePhone")
	private String storePhone;

	@JSONField(key = "storeAddress")
	private String storeAddress;

	public String getConsumeDate() {
		return consumeDate;
	}

	public String getRealOdo() {
		return realOdo;
	}

	public String getRealRoadDate() {
		return realRoadDate;
	}

	public String getReserveCarNumber() {
		return reserveCarNumber;
	}

	public String getReserveCode() {
		return reserveCode;
	}

	public String getReserveDate() {
		return reserveDate;
	}

	public String getReserverMobile() {
		return reserverMobile;
	}

	public String getReserverName() {
		return reserverName;
	}

	public int getScore() {
		return score;
	}

	public String getScoreDate() {
		return scoreDate;
	}

	public String getScoreText() {
		return scoreText;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStorePhone() {
		return storePhone;
	}

	public void setConsumeDate(String consumeDate) {
		this.consumeDate = consumeDate;
	}

	public void setRealOdo(String realOdo) {
		this.realOdo = realOdo;
	}

	public void setRealRoadDate(String realRoadDate) {
		this.realRoadDate = realRoadDate;
	}

	public void setReserveCarNumber(String reserveCarNumber) {
		this.reserveCarNumber = reserveCarNumber;
	}

	public void setReserveCode(String reserveCode) {
		this.reserveCode = reserveCode;
	}

	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}

	public void setReserverMobile(String reserverMobile) {
		this.reserverMobile = reserverMobile;
	}

	public void setReserverName(String reserverName) {
		this.reserverName = reserverName;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setScoreDate(String scoreDate) {
		this.scoreDate = scoreDate;
	}

	public void setScoreText(String scoreText) {
		this.scoreText = scoreText;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}

}
