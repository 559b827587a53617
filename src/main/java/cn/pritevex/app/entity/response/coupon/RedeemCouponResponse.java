/*
 * Holds a coupon record with dates, an amount, a car type, a threshold and a numeric code, each
 * tagged with a JSONField key equal to its name. It also derives a display label for the coupon
 * type from the leading digits of that code.
 */
package cn.pritevex.app.entity.response.coupon;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;

public class RedeemCouponResponse extends BaseResponseEntity {

	@JSONField(key = "activeDate")
	private String activeDate;
	@JSONField(key = "amount")
	private double amount;
	@JSONField(key = "carType")
	private String carType;
	@JSONField(key = "code")
	private long code;
	@JSONField(key = "effectDate")
	private String effectDate;
	@JSONField(key = "expireDate")
	private String expireDate;
	/**
	 * A boxed Integer, so it stays null when never set instead of reading 0.
	 */
	@JSONField(key = "threshold")
	private Integer threshold;

	public String getActiveDate() {
		return activeDate;
	}

	public double getAmount() {
		return amount;
	}

	public String getCarType() {
		return carType;
	}

	public long getCode() {
		return code;
	}

	public String getEffectDate() {
		return effectDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public Integer getThreshold() {
		return threshold;
	}
	
	/**
	 * Reads code as decimal digits. A leading "10" gives the auto top-up label, any other leading
	 * 1 gives the car-wash label, a leading 2 gives the maintenance label, and anything else gives
	 * an empty string. For example, 105 gives top-up, 123 gives car-wash and 2001 gives
	 * maintenance. The single-digit code 1 throws StringIndexOutOfBoundsException at charAt(1). A
	 * negative code starts with '-', so it yields the empty string.
	 */
	public String getTypeString(){
		String typeString = "";
		String codeString = String.valueOf(code);
		char type1 = codeString.charAt(0);
		if(type1 == '1' && codeString.charAt(1) == '0'){
			typeString = "洗车账户自动充值";
		}else if(type1 == '1'){
			typeString = "洗车红包";
		}else if(type1 == '2'){
			typeString = "保养红包";
		}
		
		return typeString;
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

	public void setCode(long code) {
		this.code = code;
	}

	public void setEffectDate(String effectDate) {
		this.effectDate = effectDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public void setThreshold(Integer threshold) {
		this.threshold = threshold;
	}

}
