/*
 * Holds one car-maintenance reservation record mapped from JSON through the @JSONField keys: the
 * car, the maintenance product and its prices, a recommended store, the reservation, its
 * completion and its rating. The store is a nested FourSStore object. Instances cross process
 * boundaries through CREATOR, which passes the Parcel to the inherited readFromParcel. Most
 * members are plain accessors. Two getters derive display text: getReserveDatePeriod appends a
 * time 30 minutes after the reservation, and getNextDate adds monthPeriod months to the consume
 * date.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcelable;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;
import cn.pritevex.app.entity.response.order.CareQuestionItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Primitive fields read 0 until set, while the Integer fields mileage, mileagePeriod, month and
 * monthPeriod stay null until set, which matters where getNextDate unboxes monthPeriod.
 */
public class CareItem extends ParcelableResponseEntity {

	/**
	 * Android's Parcelable contract finds this field by name; CareItemCreator builds an empty
	 * CareItem and lets readFromParcel fill it.
	 */
	public static final Parcelable.Creator<CareItem> CREATOR = new CareItemCreator();

	// 车辆保养ID
	@JSONField(key = "carId")
	private int carId;

	// 输入的车牌号码
	@JSONField(key = "reserveCarNumber")
	private String reserveCarNumber;

	// 车型编号
	@JSONField(key = "carTypeId")
	private String carTypeId;

	// 车辆出厂日期（yyyy-mm-dd）
	@JSONField(key = "buyDate")
	private String buyDate;

	// 上路日期
	@JSONField(key = "roadDate")
	private String roadDate;

	// 商品ID
	@JSONField(key = "productId")
	private int productId;

	// 商品名称
	@JSONField(key = "name")
	private String name;

	// 推荐供应4s店（返回一个4s店信息）
	@JSONField(key = "store")
	private FourSStore store;

	// 保养里程上限
	@JSONField(key = "mileage")
	private Integer mileage;

	// 保养里程间隔X公里（即当车辆里程公里数大于保养间隔X公里是，需要保养）
	@JSONField(key = "mileagePeriod")
	private Integer mileagePeriod;

	// 保养月数上限
	@JSONField(key = "month")
	private Integer month;

	// 保养月数间隔Y月（即当距离上次保养进入Y月时，需要保养）
	@JSONField(key = "monthPeriod")
	private Integer monthPeriod;

	// 服务摘要
	@JSONField(key = "detail")
	private String detail;

	// 老价格
	@JSONField(key = "oldPrice")
	private double oldPrice;

	// 新价格
	@JSONField(key = "newPrice")
	private double newPrice;

	// 预约人(平台预约、门店预约)
	@JSONField(key = "reserverName")
	private String reserverName;

	// 预约人联系方式
	@JSONField(key = "reserverMobile")
	private String reserverMobile;

	// 预约时间（yyyy-mm-dd HH:mm）
	@JSONField(key = "reserveDate")
	private String reserveDate;

	// 预约订单号
	@JSONField(key = "reserveCode")
	private long reserveCode;

	// 实际进店时间(实际为结单时间)
	@JSONField(key = "realRoadDate")
	private String realRoadDate;

	// 保养时的公里数
	@JSONField(key = "realOdo")
	private String realOdo;

	// 消单日期
	@JSONField(key = "consumeDate")
	private String consumeDate;

	// 服务评分（1-5）
	@JSONField(key = "score")
	private int score;

	// 服务评价文本
	@JSONField(key = "scoreText")
	private String scoreText;

	// 评价日期
	@JSONField(key = "scoreDate")
	private String scoreDate;

	// 保养状态（0:预约中1.已确定2.进行中3.已完成4.需付费6.已被取消）
	@JSONField(key = "state")
	private int state;

	// 问卷
	@JSONField(key = "questions")
	private ArrayList<CareQuestionItem> question;

	/**
	 * 计算预约时刻30分钟后的时间（HH:mm），用于UI上的[yyyy-MM-dd HH:mm ~ HH:mm]格式
	 */
	private String getTime30(String charSequence) {
		// A null reference and the literal text "null" both give an empty string, so
		// getReserveDatePeriod then ends right after its " ~ " separator.
		if (charSequence == null || charSequence.equals("null")) {
			return "";
		} else {
			// The same pattern parses the input and formats the result, so the formatted text
			// always contains one space and times[1] is the HH:mm part.
			DateFormat sdf = new SimpleDateFormat("yyyy-MM-DD HH:mm");
			try {
				Date d = sdf.parse(charSequence);
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				// Adding through Calendar carries minutes into hours and days: a start of 09:45
				// gives 10:15, and 23:45 gives 00:15.
				c.add(Calendar.MINUTE, 30);
				String ret = sdf.format(c.getTime());
				String times[] = ret.split(" ");
				ret = times[1];
				return ret;
			} catch (Exception e) {
				// A parse failure is only printed; control then falls through to return an empty
				// string instead of throwing.
				e.printStackTrace();
			}
			return "";
		}
	}

	public String getBuyDate() {
		return buyDate;
	}

	public int getCarId() {
		return carId;
	}

	public String getCarTypeId() {
		return carTypeId;
	}

	public String getConsumeDate() {
		return consumeDate;
	}

	public String getDetail() {
		return detail;
	}

	public Integer getMileage() {
		return mileage;
	}

	public Integer getMileagePeriod() {
		return mileagePeriod;
	}

	public Integer getMonth() {
		return month;
	}

	public Integer getMonthPeriod() {
		return monthPeriod;
	}

	public String getName() {
		return name;
	}

	public double getNewPrice() {
		return newPrice;
	}

	public String getNextDate() {
		String ret = "";
		// An empty string is returned when consumeDate is null or the text "null". Otherwise
		// consumeDate must begin with three hyphen-separated numbers, since a missing part or a
		// non-number throws out of this method.
		if (consumeDate != null) {
			if (consumeDate.equals("null") == false) {
				// Only the text before the first space is used, so a trailing time of day is
				// ignored.
				String[] dd = consumeDate.split(" ")[0].split("-");
				int YEAR = Integer.valueOf(dd[0]);
				int MONTH = Integer.valueOf(dd[1]);
				int DAY = Integer.valueOf(dd[2]);
				Calendar c = Calendar.getInstance();
				// clear() drops the current time fields that getInstance filled in, so only the
				// parsed date is carried forward.
				c.clear();
				// Calendar months are zero-based, hence MONTH - 1 here and + 1 when reading back.
				c.set(YEAR, MONTH - 1, DAY);
				// monthPeriod is unboxed here, so it must be non-null whenever consumeDate holds a
				// date. Calendar.add clamps the day to the target month's length: day 31 of month
				// 1 plus one month becomes the last day of month 2.
				c.add(Calendar.MONTH, monthPeriod);
				// The parts are joined without zero padding, so month 3, day 5 comes out as 3-5
				// after the year, unlike a zero-padded input.
				ret = c.get(Calendar.YEAR) + "-";
				ret += (c.get(Calendar.MONTH) + 1) + "-";
				ret += c.get(Calendar.DAY_OF_MONTH);
			}
		}
		return ret;
	}

	public double getOldPrice() {
		return oldPrice;
	}

	public int getProductId() {
		return productId;
	}

	public ArrayList<CareQuestionItem> getQuestion() {
		return question;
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

	public long getReserveCode() {
		return reserveCode;
	}

	public String getReserveDate() {
		return reserveDate;
	}

	public String getReserveDatePeriod() {
		// Yields start ~ end: a reserveDate ending in 14:00 gives that same text followed by " ~
		// 14:30". A null reserveDate is concatenated as the text null, with an empty end.
		return reserveDate + " ~ " + getTime30(reserveDate);
	}

	public String getReserverMobile() {
		return reserverMobile;
	}

	public String getReserverName() {
		return reserverName;
	}

	public String getRoadDate() {
		return roadDate;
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

	public FourSStore getStore() {
		return store;
	}

	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	}

	public void setConsumeDate(String consumeDate) {
		this.consumeDate = consumeDate;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setMileage(Integer mileage) {
		this.mileage = mileage;
	}

	public void setMileagePeriod(Integer mileagePeriod) {
		this.mileagePeriod = mileagePeriod;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public void setMonthPeriod(Integer monthPeriod) {
		this.monthPeriod = monthPeriod;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewPrice(double newPrice) {
		this.newPrice = newPrice;
	}

	public void setOldPrice(double oldPrice) {
		this.oldPrice = oldPrice;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setQuestion(ArrayList<CareQuestionItem> question) {
		this.question = question;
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

	public void setReserveCode(long reserveCode) {
		this.reserveCode = reserveCode;
	}

	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}

	/**
	 * @param reserverMobile
	 *            the reserverMobile to set
	 */
	public void setReserverMobile(String reserverMobile) {
		this.reserverMobile = reserverMobile;
	}

	/**
	 * @param reserverName
	 *            the reserverName to set
	 */
	public void setReserverName(String reserverName) {
		this.reserverName = reserverName;
	}

	public void setRoadDate(String roadDate) {
		this.roadDate = roadDate;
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

	public void setStore(FourSStore store) {
		this.store = store;
	}

	/**
	 * This store is nested in a CareItem under the JSON key store and is parcelled on its own
	 * through FourSStoreCreator.
	 */
	public final static class FourSStore extends ParcelableResponseEntity {

		public static final Parcelable.Creator<FourSStore> CREATOR = new FourSStoreCreator();

		@JSONField(key = "id")
		private String id;

		@JSONField(key = "name")
		private String name;

		@JSONField(key = "thumb")
		private String thumb;

		@JSONField(key = "logo")
		private String logo;

		@JSONField(key = "address")
		private String address;

		@JSONField(key = "phone")
		private String phone;

		@JSONField(key = "serviceTime")
		private String serviceTime;

		@JSONField(key = "joinDate")
		private String joinDate;

		@JSONField(key = "others")
		private String others;

		/**
		 * distance, lon and lat are primitive doubles, so each reads 0.0 until set.
		 */
		@JSONField(key = "distance")
		private double distance;

		@JSONField(key = "lon")
		private double lon;

		@JSONField(key = "lat")
		private double lat;

		public String getAddress() {
			return address;
		}

		public double getDistance() {
			return distance;
		}

		public String getId() {
			return id;
		}

		public String getJoinDate() {
			return joinDate;
		}

		public double getLat() {
			return lat;
		}

		public String getLogo() {
			return logo;
		}

		public double getLon() {
			return lon;
		}

		public String getName() {
			return name;
		}

		public String getOthers() {
			return others;
		}

		public String getPhone() {
			return phone;
		}

		public String getServiceTime() {
			return serviceTime;
		}

		public String getThumb() {
			return thumb;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setDistance(double distance) {
			this.distance = distance;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setJoinDate(String joinDate) {
			this.joinDate = joinDate;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setOthers(String others) {
			this.others = others;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setServiceTime(String serviceTime) {
			this.serviceTime = serviceTime;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

	}

}
