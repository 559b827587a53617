/*
 * Models the top node of a four-level tree read from nested JSON. Each level keeps a name and a
 * subs list holding the next level: Second sits under this item, Third under Second, and Fourth is
 * the leaf. Only the top and leaf levels carry a logo, and only Fourth carries id, year and alias.
 * Every level is parcelable through its own creator class, which fills an empty instance via
 * readFromParcel.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcelable;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;

import java.util.ArrayList;

public class GetCarTreeResponseItem extends ParcelableResponseEntity {

	public static final Parcelable.Creator<GetCarTreeResponseItem> CREATOR = new GetCarTreeResponseItemCreator();

	@JSONField(key = "name")
	private String name;

	@JSONField(key = "logo")
	private String logo;

	/**
	 * subs stays null until set, so code that walks the tree should check each level's list before
	 * iterating.
	 */
	@JSONField(key = "subs")
	private ArrayList<Second> subs;

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Second> getSubs() {
		return subs;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSubs(ArrayList<Second> subs) {
		this.subs = subs;
	}

	/**
	 * This is the middle level, with no logo or id; its subs list holds Third nodes.
	 */
	public final static class Second extends ParcelableResponseEntity {

		public static final Parcelable.Creator<Second> CREATOR = new GetCarTreeResponseItemSecondCreator();

		@JSONField(key = "name")
		private String name;

		@JSONField(key = "subs")
		private ArrayList<Third> subs;

		public String getName() {
			return name;
		}

		public ArrayList<Third> getSubs() {
			return subs;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSubs(ArrayList<Third> subs) {
			this.subs = subs;
		}

	}

	/**
	 * This level is shaped like Second, but its subs list holds Fourth nodes.
	 */
	public final static class Third extends ParcelableResponseEntity {

		public static final Parcelable.Creator<Third> CREATOR = new GetCarTreeResponseItemThirdCreator();

		@JSONField(key = "name")
		private String name;

		@JSONField(key = "subs")
		private ArrayList<Fourth> subs;

		public String getName() {
			return name;
		}

		public ArrayList<Fourth> getSubs() {
			return subs;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSubs(ArrayList<Fourth> subs) {
			this.subs = subs;
		}

	}

	/**
	 * The leaf level has no subs and is the only level with id, year and alias, all kept as
	 * strings.
	 */
	public final static class Fourth extends ParcelableResponseEntity {

		public static final Parcelable.Creator<Fourth> CREATOR = new GetCarTreeResponseItemFourthCreator();

		@JSONField(key = "name")
		private String name;

		@JSONField(key = "logo")
		private String logo;

		@JSONField(key = "year")
		private String year;

		@JSONField(key = "id")
		private String id;

		@JSONField(key = "alias")
		private String alias;

		public String getAlias() {
			return alias;
		}

		public String getId() {
			return id;
		}

		public String getLogo() {
			return logo;
		}

		public String getName() {
			return name;
		}

		public String getYear() {
			return year;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setYear(String year) {
			this.year = year;
		}

	}

}
