/*
 * Keeps a local copy of the city list. updateCityData empties the table and refills it from a
 * GetCityResponse in one transaction, and the three queries read it back by open status. Open
 * cities keep their brands joined into one text, which splitBrands turns back into a list. Cities
 * about to open keep the column's empty default.
 */
package cn.pritevex.app.database.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.pritevex.app.database.table.CityTable;
import cn.pritevex.app.entity.response.lbs.GetCityResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Open cities with the brands they serve, and cities about to open. The brands are kept as one
 * comma-separated text.
 */
public class CityTableImpl extends CityTable {

	@Override
	public void createTable(SQLiteDatabase db) {
		// Every column has a not-null default, so a row inserted with only a name becomes an open
		// city with no brands.
		db.execSQL("create table if not exists " + TABLE_NAME + " ( "
				+ _ID + " integer primary key autoincrement, "
				+ NAME + " vchar not null default '', "
				+ OPEN_STATUS + " integer not null default " + OPEN + ", "
				+ SUPPORT_BRANDS + " vchar not null default ''"
				+ "); ");
	}

	@Override
	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Replaces every row with the reply's cities; either list may be missing.
	 */
	@Override
	public void updateCityData(SQLiteDatabase db, GetCityResponse response) {
		// The delete and the inserts share one transaction. If any step throws, endTransaction
		// runs without setTransactionSuccessful and the old rows are restored, so the table keeps
		// its previous list rather than a partial one.
		db.beginTransaction();
		try {
			db.delete(TABLE_NAME, null, null);
			if (response.getOpenCity() != null) {
				for (GetCityResponse.OpenCity city : response.getOpenCity()) {
					ContentValues values = new ContentValues();
					values.put(NAME, city.getCity());
					values.put(OPEN_STATUS, OPEN);
					List<String> brands = city.getSupportBrands();
					// A null brand list is stored as the empty text; e.g. brands ["A", "B"] are
					// stored as "A,B".
					values.put(SUPPORT_BRANDS, brands == null ? "" : TextUtils.join(",", brands));
					db.insert(TABLE_NAME, null, values);
				}
			}
			if (response.getReadyCity() != null) {
				for (String city : response.getReadyCity()) {
					ContentValues values = new ContentValues();
					values.put(NAME, city);
					values.put(OPEN_STATUS, READY);
					// Ready cities get no SUPPORT_BRANDS value, so that column takes its ''
					// default.
					db.insert(TABLE_NAME, null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public List<GetCityResponse.OpenCity> getOpenCity(SQLiteDatabase db) {
		List<GetCityResponse.OpenCity> result = new ArrayList<GetCityResponse.OpenCity>();
		// Ordering by _ID returns the cities in the order the last update inserted them.
		Cursor cursor = db.query(TABLE_NAME, new String[] { NAME, SUPPORT_BRANDS }, OPEN_STATUS + "=?",
				new String[] { String.valueOf(OPEN) }, null, null, _ID);
		try {
			while (cursor.moveToNext()) {
				GetCityResponse.OpenCity city = new GetCityResponse.OpenCity();
				city.setCity(cursor.getString(0));
				city.setSupportBrands(splitBrands(cursor.getString(1)));
				result.add(city);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	@Override
	public List<String> getReadyCity(SQLiteDatabase db) {
		List<String> result = new ArrayList<String>();
		Cursor cursor = db.query(TABLE_NAME, new String[] { NAME }, OPEN_STATUS + "=?",
				new String[] { String.valueOf(READY) }, null, null, _ID);
		try {
			while (cursor.moveToNext()) {
				result.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * @return the brands of the open city, empty when the city is not open
	 */
	@Override
	public List<String> getSupportBrandsByCity(SQLiteDatabase db, String cityName) {
		List<String> result = new ArrayList<String>();
		// Only the first matching row is read. An unknown city, or one only about to open, gives
		// an empty list.
		Cursor cursor = db.query(TABLE_NAME, new String[] { SUPPORT_BRANDS }, NAME + "=? and " + OPEN_STATUS + "=?",
				new String[] { cityName, String.valueOf(OPEN) }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				result.addAll(splitBrands(cursor.getString(0)));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * "A,B" gives [A, B]. Null or "" gives an empty list rather than [""], which split alone would
	 * return for "".
	 */
	private static ArrayList<String> splitBrands(String brands) {
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(brands)) {
			list.addAll(Arrays.asList(brands.split(",")));
		}
		return list;
	}
}
