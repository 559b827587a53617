/*
 * Writes the top level of the car tree, one brand per row with its name and logo. The returned row
 * id can be passed as parentId to the next level.
 */
package cn.pritevex.app.database.impl.cartree;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.pritevex.app.database.table.cartree.CarTreeLevel1;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;

public class CarTreeLevel1Impl extends CarTreeLevel1 {

	@Override
	public void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NAME + " ( "
				+ _ID + " integer primary key autoincrement, "
				+ NAME + " vchar not null default '', "
				+ LOGO + " vchar not null default ''"
				+ "); ");
	}

	/**
	 * @return the row id of the brand
	 */
	@Override
	public long insertOrUpdateOne(SQLiteDatabase db, GetCarTreeResponseItem carItem) {
		// Each call adds a new row; a null name or logo is stored as ''.
		ContentValues values = new ContentValues();
		values.put(NAME, carItem.getName() == null ? "" : carItem.getName());
		values.put(LOGO, carItem.getLogo() == null ? "" : carItem.getLogo());
		return db.insert(TABLE_NAME, null, values);
	}
}
