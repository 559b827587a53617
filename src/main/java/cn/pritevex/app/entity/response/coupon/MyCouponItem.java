/*
 * Holds one coupon record as a plain response entity, not a parcelable one, since it extends
 * BaseResponseEntity and has no CREATOR. It has five fields, each tagged with a JSONField key
 * equal to its name, with getters and setters that pass values through unchanged.
 */
package cn.pritevex.app.entity.response.coupon;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;

public class MyCouponItem extends BaseResponseEntity {

	@JSONField(key = "activeDate")
	private String activeDate;
	/**
	 * A double, so fractional amounts are kept; reads 0.0 until set.
	 */
	@JSONField(key = "amount")
	private double amount;
	@JSONField(key = "carType")
	private String carType;
	/**
	 * Stored as a String here, while RedeemCouponResponse keeps its code as a long.
	 */
	@JSONField(key = "code")
	private String code;
	@JSONField(key = "expireDate")
	private String expireDate;

	public String getActiveDate() {
		return activeDate;
	}

	public double getAmount() {
		return amount;
	}

	public String getCarType() {
		return carType;
	}

	public String getCode() {
		return code;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setActiveDate(String activeDate) {
		this.activeDate = activeDate;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

}
