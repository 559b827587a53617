/*
 * Holds one car-wash record as a parcelable response entity. It has ten private fields, each
 * tagged with a JSONField key equal to its field name, and plain getters and setters that store
 * and return values unchanged with no checks. Dates stay as strings, and amount, score and state
 * are ints that read 0 until set. Rebuilding from a Parcel goes through WashCarItemCreator via the
 * public CREATOR field.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcelable;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;

public class WashCarItem extends ParcelableResponseEntity {

	/**
	 * Android finds this static field by the exact name CREATOR when it recreates WashCarItem
	 * objects from a Parcel, so it must stay public, static and named this way.
	 */
	public static final Parcelable.Creator<WashCarItem> CREATOR = new WashCarItemCreator();

	@JSONField(key = "amount")
	private int amount;
	@JSONField(key = "cancelDate")
	private String cancelDate;
	@JSONField(key = "code")
	private String code;
	@JSONField(key = "consumeDate")
	private String consumeDate;
	@JSONField(key = "createDate")
	private String createDate;
	@JSONField(key = "score")
	private int score;
	@JSONField(key = "scoreDate")
	private String scoreDate;
	@JSONField(key = "scoreText")
	private String scoreText;
	@JSONField(key = "state")
	private int state;
	@JSONField(key = "storeName")
	private String storeName;

	public int getAmount() {
		return amount;
	}

	public String getCancelDate() {
		return cancelDate;
	}

	public String getCode() {
		return code;
	}

	public String getConsumeDate() {
		return consumeDate;
	}

	public String getCreateDate() {
		return createDate;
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

	public int getState() {
		return state;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setConsumeDate(String consumeDate) {
		this.consumeDate = consumeDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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

	public void setState(int state) {
		this.state = state;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
