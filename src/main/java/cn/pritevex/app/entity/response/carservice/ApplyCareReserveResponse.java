/*
 * Holds one parsed reply that carries a customer name, mobile number and car number, a list of
 * acts with old and new prices, a list of stores, and time-slot quotas for each store.
 * fromJSONObject first runs the base parsing, then builds the quotas map by hand. It reads the
 * "quotas" object, whose keys are store ids, and turns each matching array into a list of Quota.
 * So the stores list is what links the two: a quota list is only reachable through the id of a
 * store in that list. The nested types only hold values.
 */
package cn.pritevex.app.entity.response.carservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyCareReserveResponse extends BaseResponseEntity {

	@JSONField(key = "acts")
	private ArrayList<Act> acts;
	@JSONField(key = "carNumber")
	private String carNumber;
	@JSONField(key = "mobile")
	private String mobile;
	@JSONField(key = "name")
	private String name;
	@JSONField(key = "stores")
	private ArrayList<FourSStore> stores;
	private Map<String, ArrayList<Quota>> quotas = new HashMap<String, ArrayList<Quota>>();

	@Override
	public void fromJSONObject(JSONObject jsonObject) {
		// This call has to run first, because the loop below reads this.stores. Without the base
		// pass, or an earlier setStores, the list would be null and no quotas would be read.
		super.fromJSONObject(jsonObject);
		// With a null or empty store list the "quotas" object in the reply is ignored entirely,
		// and the map keeps whatever it already held.
		if(this.stores != null && this.stores.size() > 0) {
			// optJSONObject gives null when the key is absent or is not an object, and that case
			// skips quota parsing instead of failing.
			JSONObject jsonObject1 = jsonObject.optJSONObject("quotas");
			if(jsonObject1 != null) {
				for (FourSStore store : this.stores) {
					String id = store.getId();
					// Only ids of listed stores are looked up, so extra keys in "quotas" are
					// dropped. For example, with stores "12" and "15" and quotas
					// {"12":[{..},{..}]}, the map ends up with a two-element list under "12" and
					// nothing under "15".
					if(jsonObject1.has(id)) {
						JSONArray jsonArray = jsonObject1.optJSONArray(id);
				        ArrayList<Quota> list = new ArrayList<Quota>();
				        for (int i = 0; i < jsonArray.length(); i++) {
				            // Each array element becomes its own Quota, parsed through the same
				            // fromJSONObject path as the other response entities.
				            Quota quota = new Quota();
				            quota.fromJSONObject(jsonArray.optJSONObject(i));
				            list.add(quota);
				        }
				        // put replaces any earlier list for this id. The map is never cleared
				        // here, so parsing a second reply keeps entries for ids that reply does
				        // not mention.
				        this.quotas.put(id, list);
					}
				}
			}
		}
	}

	public ArrayList<Act> getActs() {
		return this.acts;
	}

	public String getCarNumber() {
		return this.carNumber;
	}

	public String getMobile() {
		return this.mobile;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns the held map itself, so changes a caller makes to it show up in this response.
	 */
	public Map<String, ArrayList<Quota>> getQuotas() {
		return this.quotas;
	}

	public ArrayList<FourSStore> getStores() {
		return this.stores;
	}

	public void setActs(ArrayList<Act> acts) {
		this.acts = acts;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuotas(Map<String, ArrayList<Quota>> quotas) {
		this.quotas = quotas;
	}

	public void setStores(ArrayList<FourSStore> stores) {
		this.stores = stores;
	}

	/**
	 * One act entry with a name, an int discount, and an old price and a new price as doubles. No
	 * values are derived here.
	 */
	public static final class Act extends BaseResponseEntity {

		@JSONField(key = "discount")
		private int discount;
		@JSONField(key = "name")
		private String name;
		@JSONField(key = "newPrice")
		private double newPrice;
		@JSONField(key = "oldPrice")
		private double oldPrice;

		public int getDiscount() {
			return this.discount;
		}

		public String getName() {
			return this.name;
		}

		public double getNewPrice() {
			return this.newPrice;
		}

		public double getOldPrice() {
			return this.oldPrice;
		}

		public void setDiscount(int discount) {
			this.discount = discount;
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

	}

	public static final class FourSStore extends BaseResponseEntity {

		@JSONField(key = "address")
		private String address;
		@JSONField(key = "distance")
		private double distance;
		/**
		 * The quota map uses this id as its key, and getThumb builds its path from it.
		 */
		@JSONField(key = "id")
		private String id;
		@JSONField(key = "joinDate")
		private String joinDate;
		@JSONField(key = "lat")
		private double lat;
		@JSONField(key = "logo")
		private String logo;
		@JSONField(key = "lon")
		private double lon;
		@JSONField(key = "name")
		private String name;
		@JSONField(key = "others")
		private String others;
		@JSONField(key = "phone")
		private String phone;
		@JSONField(key = "serviceTime")
		private String serviceTime;
		/**
		 * Holds the raw value from the reply. The getter does not return it unchanged.
		 */
		@JSONField(key = "thumb")
		private String thumb;

		public String getAddress() {
			return this.address;
		}

		public double getDistance() {
			return this.distance;
		}

		public String getId() {
			return this.id;
		}

		public String getJoinDate() {
			return this.joinDate;
		}

		public double getLat() {
			return this.lat;
		}

		public String getLogo() {
			return this.logo;
		}

		public double getLon() {
			return this.lon;
		}

		public String getName() {
			return this.name;
		}

		public String getOthers() {
			return this.others;
		}

		public String getPhone() {
			return this.phone;
		}

		public String getServiceTime() {
			return this.serviceTime;
		}

		/**
		 * Builds a path from the store id and the stored thumb value. For example, id "12" with
		 * thumb "a.png" gives "/customer/app/image/4s/12/a.png". The result therefore depends on
		 * id being set too.
		 */
		public String getThumb() {
		    return "/customer/app/image/4s/" + this.id + "/" + this.thumb;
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

		/**
		 * Stores the raw value only. Reading it back through getThumb returns the built path, not
		 * this argument.
		 */
		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

	}

	/**
	 * One day's entry in a store's quota list. It pairs the day string with its list of time
	 * slots.
	 */
	public static final class Quota extends BaseResponseEntity {

		@JSONField(key = "day")
		private String day;
		@JSONField(key = "times")
		private ArrayList<QuotaData> times;

		public String getDay() {
			return this.day;
		}

		public ArrayList<QuotaData> getTimes() {
			return this.times;
		}

		public void setDay(String day) {
			this.day = day;
		}

		public void setTimes(ArrayList<QuotaData> times) {
			this.times = times;
		}

		/**
		 * One time slot within a day, with the slot's time string and an int remain count.
		 */
		public static final class QuotaData extends BaseResponseEntity {

			@JSONField(key = "remain")
			private int remain;
			@JSONField(key = "time")
			private String time;

			public int getRemain() {
				return this.remain;
			}

			public String getTime() {
				return this.time;
			}

			public void setRemain(int remain) {
				this.remain = remain;
			}

			public void setTime(String time) {
				this.time = time;
			}

		}

	}

}
