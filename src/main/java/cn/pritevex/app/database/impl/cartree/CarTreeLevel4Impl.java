/*
 * Writes the bottom level of the car tree. Each row keeps the entry's name, its model id as text,
 * its logo and the row id of its parent, and the new row id is returned.
 */
package cn.pritevex.app.database.impl.cartree;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.pritevex.app.database.table.cartree.CarTreeLevel4;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;

public class CarTreeLevel4Impl extends CarTreeLevel4 {

	@Override
	public void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NAME + " ( "
				+ _ID + " integer primary key autoincrement, "
				+ NAME + " vchar not null default '', "
				+ MODEL_ID + " vchar not null default '', "
				+ LOGO + " vchar not null default '', "
				+ PARENT_ID + " integer not null default 0"
				+ "); ");
	}

	/**
	 * @return the row id of the model year
	 */
	@Override
	public long insertOrUpdateOne(SQLiteDatabase db, GetCarTreeResponseItem.Fourth fourth, long parentId) {
		ContentValues values = new ContentValues();
		values.put(NAME, fourth.getName() == null ? "" : fourth.getName());
		// The model id is stored as text, and a null id becomes '', the same as the other text
		// columns.
		values.put(MODEL_ID, fourth.getId() == null ? "" : fourth.getId());
		values.put(LOGO, fourth.getLogo() == null ? "" : fourth.getLogo());
		values.put(PARENT_ID, parentId);
		// insert returns -1 when the row could not be written.
		return db.insert(TABLE_NAME, null, values);
	}
}
