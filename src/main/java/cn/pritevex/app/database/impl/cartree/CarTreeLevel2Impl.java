/*
 * Writes the second level of the car tree. Each row keeps a name and the row id of its parent
 * entry, and the new row's own id is returned for use by the level below.
 */
package cn.pritevex.app.database.impl.cartree;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.pritevex.app.database.table.cartree.CarTreeLevel2;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;

public class CarTreeLevel2Impl extends CarTreeLevel2 {

	@Override
	public void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_NAME + " ( "
				+ _ID + " integer primary key autoincrement, "
				+ NAME + " vchar not null default '', "
				+ PARENT_ID + " integer not null default 0"
				+ "); ");
	}

	/**
	 * @return the row id of the entry
	 */
	@Override
	public long insertOrUpdateOne(SQLiteDatabase db, GetCarTreeResponseItem.Second item, long parentId) {
		ContentValues values = new ContentValues();
		values.put(NAME, item.getName() == null ? "" : item.getName());
		// parentId is stored as given and not checked against the level above; each call inserts a
		// new row.
		values.put(PARENT_ID, parentId);
		return db.insert(TABLE_NAME, null, values);
	}
}
