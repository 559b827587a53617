/*
 * Defines the "ad" table of image, description, link and city per row, and creates it. Subclasses
 * store a list of ADItem for a city and read them back by city.
 */
package cn.pritevex.app.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.pritevex.app.database.BaseColumn;
import cn.pritevex.app.entity.response.lbs.GetHomeDataResponse;

import java.util.List;

public abstract class HomeADTable extends BaseColumn {
	public static final String TABLE_NAME = "ad";
	
	public static final String IMAGE = "image";
	public static final String DESC = "description";
	public static final String LINK = "link";
	public static final String CITY = "city";
	
	/**
	 * The order here (_ID, IMAGE, LINK, DESC, CITY) differs from the order the columns are created
	 * in.
	 */
	private static final String[] ALL_COLUMNS = {
		_ID, IMAGE, LINK, DESC, CITY
	};
	
	@Override
	public String[] getAllColumns() {
		return ALL_COLUMNS;
	}
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// "if not exists" makes repeated calls harmless. Every text column is non-null with an
		// empty-string default, and _ID autoincrements.
		db.execSQL("create table if not exists " + TABLE_NAME + " ( "
				+ _ID + " integer primary key autoincrement, "
				+ IMAGE + " vchar not null default '', "
				+ DESC + " vchar not null default '', "
				+ LINK + " vchar not null default '', "
				+ CITY + " vchar not null default ''"
						+ "); ");
	}
	
	public abstract void updateHomeADData(SQLiteDatabase db, List<GetHomeDataResponse.ADItem> items, String city);
	public abstract List<GetHomeDataResponse.ADItem> queryByCity(SQLiteDatabase db, String city);
}
