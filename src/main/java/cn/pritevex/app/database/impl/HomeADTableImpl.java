/*
 * Caches the home page ads of each city. updateHomeADData swaps one city's rows inside a
 * transaction, and queryByCity reads them back in insert order as ADItem objects.
 */
package cn.pritevex.app.database.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.pritevex.app.database.table.HomeADTable;
import cn.pritevex.app.entity.response.lbs.GetHomeDataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page ads of each city.
 */
public class HomeADTableImpl extends HomeADTable {

	/**
	 * Replaces the city's ads; a null list just removes them.
	 */
	@Override
	public void updateHomeADData(SQLiteDatabase db, List<GetHomeDataResponse.ADItem> items, String city) {
		// Only this city's rows are deleted, so the ads of other cities stay. A failure before
		// setTransactionSuccessful rolls back and leaves the old ads in place.
		db.beginTransaction();
		try {
			db.delete(TABLE_NAME, CITY + "=?", new String[] { city });
			if (items != null) {
				for (GetHomeDataResponse.ADItem item : items) {
					ContentValues values = new ContentValues();
					values.put(IMAGE, item.getImage());
					values.put(DESC, item.getDesc());
					values.put(LINK, item.getLink());
					values.put(CITY, city);
					db.insert(TABLE_NAME, null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public List<GetHomeDataResponse.ADItem> queryByCity(SQLiteDatabase db, String city) {
		List<GetHomeDataResponse.ADItem> result = new ArrayList<GetHomeDataResponse.ADItem>();
		// Sorting by _ID keeps the order of the list passed to the last update; a city with no
		// rows gives an empty list.
		Cursor cursor = db.query(TABLE_NAME, new String[] { IMAGE, DESC, LINK }, CITY + "=?",
				new String[] { city }, null, null, _ID);
		try {
			while (cursor.moveToNext()) {
				GetHomeDataResponse.ADItem item = new GetHomeDataResponse.ADItem();
				item.setImage(cursor.getString(0));
				item.setDesc(cursor.getString(1));
				item.setLink(cursor.getString(2));
				result.add(item);
			}
		} finally {
			cursor.close();
		}
		return result;
	}
}
