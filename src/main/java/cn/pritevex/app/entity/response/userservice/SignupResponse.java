/*
 * Models a sign-up reply as nested entities: the top level holds one user and a list of cars, each
 * car holds a car type and a list of cares, and every level extends BaseResponseEntity with its
 * fields tagged by JSON key. Only the user entity overrides fromJSONObject, which first lets the
 * base class fill its fields and then corrects sex. Everything else is getters and setters, and
 * the list getters hand out the stored list itself.
 */
package cn.pritevex.app.entity.response.userservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public class SignupResponse extends BaseResponseEntity {

	
	@JSONField(key = "user")
	private UserEntity user;

	/**
	 * Holds UserCarEntity elements. It is null until the base parse or setCars assigns it.
	 */
	@JSONField(key = "cars")
	private ArrayList<UserCarEntity> cars;

	public ArrayList<UserCarEntity> getCars() {
		return cars;
	}

	public UserEntity getUser() {
		return user;
	}

	public void setCars(ArrayList<UserCarEntity> cars) {
		this.cars = cars;
	}

	public void setUser(UserEntity user) {
		this.user = user;
	}

	/**
	 * User record of the reply. Its two balances come from JSON keys whose names differ from the
	 * field names.
	 */
	public static final class UserEntity extends BaseResponseEntity {

		@JSONField(key = "address")
		private String address;

		/**
		 * Bound to JSON key balanceCare, although the field and its accessors use the name
		 * accountCare. Renaming the key alone would cut this link.
		 */
		@JSONField(key = "balanceCare")
		private double accountCare;

		/**
		 * Same pattern: JSON key balanceXiche feeds accountXiche.
		 */
		@JSONField(key = "balanceXiche")
	    private double accountXiche;

		public double getAccountCare() {
			return accountCare;
		}

		public double getAccountXiche() {
			return accountXiche;
		}


		public void setAccountCare(double accountCare) {
			this.accountCare = accountCare;
		}

		public void setAccountXiche(double accountXiche) {
			this.accountXiche = accountXiche;
		}

		@JSONField(key = "comment")
		private String comment;

		@JSONField(key = "contactPhone")
		private String contactPhone;

		@JSONField(key = "id")
		private int id;

		@JSONField(key = "identity")
		private String identity;

		@JSONField(key = "mobile")
		private String mobile;

		@JSONField(key = "name")
		private String name;

		@JSONField(key = "registerDate")
		private String registerDate;

		/**
		 * Boxed Integer rather than int, so that an unset sex can be held as null, which
		 * fromJSONObject depends on.
		 */
		@JSONField(key = "sex")
		private Integer sex;

		@Override
		public void fromJSONObject(JSONObject json) {
			// Runs first so that the base parse has set sex before the check below can overwrite
			// it. With the order reversed, the base value would win.
			super.fromJSONObject(json);

			// a "null" sex value means the sex is unset
			if ("null".equals(json.optString("sex"))) {
				// optString turns the value into text, so this matches any value that renders as
				// null. A missing key gives an empty string and leaves sex as the base parse set
				// it.
				sex = null;
			}
		}

		public String getAddress() {
			return this.address;
		}

		public String getComment() {
			return this.comment;
		}

		public String getContactPhone() {
			return this.contactPhone;
		}

		public int getId() {
			return this.id;
		}

		public String getIdentity() {
			return this.identity;
		}

		public String getMobile() {
			return this.mobile;
		}

		public String getName() {
			return this.name;
		}

		public String getRegisterDate() {
			return this.registerDate;
		}

		public Integer getSex() {
			return this.sex;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setContactPhone(String contactPhone) {
			this.contactPhone = contactPhone;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIdentity(String identity) {
			this.identity = identity;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRegisterDate(String registerDate) {
			this.registerDate = registerDate;
		}

		public void setSex(Integer sex) {
			this.sex = sex;
		}

	}

	/**
	 * One car of the user. carType and cares nest further response entities, and typeId appears
	 * both here and on CarType.
	 */
	public static class UserCarEntity extends BaseResponseEntity {

		@JSONField(key = "carNumber")
		private String carNumber;

		@JSONField(key = "carType")
		private CarType carType;

		@JSONField(key = "cares")
		private ArrayList<Cares> cares;

		@JSONField(key = "id")
		private int id;

		/**
		 * Read from key odo as an int, so it stays 0 if never set.
		 */
		@JSONField(key = "odo")
		private int odo;

		@JSONField(key = "roadDate")
		private String roadDate;

		@JSONField(key = "typeId")
		private String typeId;

		@JSONField(key = "vin")
		private String vin;

		public String getCarNumber() {
			return this.carNumber;
		}

		public CarType getCarType() {
			return this.carType;
		}

		public ArrayList<Cares> getCares() {
			return this.cares;
		}

		public int getId() {
			return this.id;
		}

		/**
		 * getOdo and setOdo are final, unlike the other accessors, so subclasses cannot change how
		 * odo is read or written.
		 */
		public final int getOdo() {
			return this.odo;
		}

		public String getRoadDate() {
			return this.roadDate;
		}

		public String getTypeId() {
			return this.typeId;
		}

		public String getVin() {
			return this.vin;
		}

		public void setCarNumber(String carNumber) {
			this.carNumber = carNumber;
		}

		public void setCarType(CarType carType) {
			this.carType = carType;
		}

		public void setCares(ArrayList<Cares> cares) {
			this.cares = cares;
		}

		public void setId(int id) {
			this.id = id;
		}

		public final void setOdo(int odo) {
			this.odo = odo;
		}

		public void setRoadDate(String roadDate) {
			this.roadDate = roadDate;
		}

		public void setTypeId(String typeId) {
			this.typeId = typeId;
		}

		public void setVin(String vin) {
			this.vin = vin;
		}

		/**
		 * Car model description. All nine fields are strings, including year, so no numeric
		 * conversion happens here.
		 */
		public static class CarType extends BaseResponseEntity {

			@JSONField(key = "alias")
			private String alias;

			@JSONField(key = "brand")
			private String brand;

			@JSONField(key = "brandLogo")
			private String brandLogo;

			@JSONField(key = "level2")
			private String level2;

			@JSONField(key = "level3")
			private String level3;

			@JSONField(key = "level4")
			private String level4;

			@JSONField(key = "typeId")
			private String typeId;

			@JSONField(key = "typeLogo")
			private String typeLogo;

			@JSONField(key = "year")
			private String year;

			public String getAlias() {
				return this.alias;
			}

			public String getBrand() {
				return this.brand;
			}

			public String getBrandLogo() {
				return this.brandLogo;
			}

			public String getLevel2() {
				return this.level2;
			}

			public String getLevel3() {
				return this.level3;
			}

			public String getLevel4() {
				return this.level4;
			}

			public String getTypeId() {
				return this.typeId;
			}

			public String getTypeLogo() {
				return this.typeLogo;
			}

			public String getYear() {
				return this.year;
			}

			public void setAlias(String alias) {
				this.alias = alias;
			}

			public void setBrand(String brand) {
				this.brand = brand;
			}

			public void setBrandLogo(String brandLogo) {
				this.brandLogo = brandLogo;
			}

			public void setLevel2(String level2) {
				this.level2 = level2;
			}

			public void setLevel3(String level3) {
				this.level3 = level3;
			}

			public void setLevel4(String level4) {
				this.level4 = level4;
			}

			public void setTypeId(String typeId) {
				this.typeId = typeId;
			}

			public void setTypeLogo(String typeLogo) {
				this.typeLogo = typeLogo;
			}

			public void setYear(String year) {
				this.year = year;
			}

		}

		public static class Cares extends BaseResponseEntity {
		    
            /**
             * Named values for state: 0 unreserved, 1 reserved, 2 uncommented, 3 finished. Nothing
             * in this class checks that state holds one of them.
             */
            public static final int CARE_STATE_UNRESERVED = 0;
            public static final int CARE_STATE_RESERVED = 1;
            public static final int CARE_STATE_UNCOMMENTED = 2;
            public static final int CARE_STATE_FINISHED = 3;
			@JSONField(key = "buyDate")
			private String buyDate;

			@JSONField(key = "name")
			private String name;

			/**
			 * Plain int, so an unset state reads as 0, the same value as CARE_STATE_UNRESERVED.
			 */
			@JSONField(key = "state")
			private int state;

			public String getBuyDate() {
				return this.buyDate;
			}

			public String getName() {
				return this.name;
			}

			public int getState() {
				return this.state;
			}

			public void setBuyDate(String buyDate) {
				this.buyDate = buyDate;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setState(int state) {
				this.state = state;
			}

		}

	}

}
