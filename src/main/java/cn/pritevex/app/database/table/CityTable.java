/*
 * Describes the city table: column names, open-status codes, and abstract operations for creating
 * and upgrading the table, filling it from a GetCityResponse, and listing open cities, ready
 * cities and a city's supported brands. Subclasses supply the SQL.
 */
package cn.pritevex.app.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.pritevex.app.database.BaseColumn;
import cn.pritevex.app.entity.response.lbs.GetCityResponse;

import java.util.List;

public abstract class CityTable extends BaseColumn {
	public static final String TABLE_NAME = "city";
	
	public static final String NAME = "name";
	public static final String OPEN_STATUS = "open_status"; //0 == open, 1 == ready
	public static final String SUPPORT_BRANDS = "support_brands";
	
	//Open status
	public static final int OPEN = 0;
	public static final int READY = 1;
	/**
	 * Lies outside both stored codes, OPEN (0) and READY (1), so it can mark a status that is
	 * neither.
	 */
	public static final int INVALID_STATUS = -1;
	
	/**
	 * Leaves out _ID, unlike the column lists of the other tables here.
	 */
	private String[] ALL_COLUMNS = {
			NAME, OPEN_STATUS, SUPPORT_BRANDS
	};
	
	public abstract void createTable(SQLiteDatabase db);
	public abstract void updateTable(SQLiteDatabase db, int oldVersion, int newVersion);
	
	public abstract void updateCityData(SQLiteDatabase db, GetCityResponse response);
	public abstract List<GetCityResponse.OpenCity> getOpenCity(SQLiteDatabase db);
	public abstract List<String> getReadyCity(SQLiteDatabase db);
	
	public abstract List<String> getSupportBrandsByCity(SQLiteDatabase db, String cityName);
	
	@Override
	public String[] getAllColumns() {
		return ALL_COLUMNS;
	}
}
