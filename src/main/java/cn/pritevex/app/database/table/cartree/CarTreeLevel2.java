/*
 * Second level of the car tree, in table "ct2". Each row links to a parent through the pid column,
 * and insertOrUpdateOne receives that parent id as a long.
 */
package cn.pritevex.app.database.table.cartree;

import android.database.sqlite.SQLiteDatabase;

import cn.pritevex.app.database.BaseColumn;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;

public abstract class CarTreeLevel2 extends BaseColumn {
	public static final String TABLE_NAME = "ct2";
	public static final String NAME = "name";
	public static final String PARENT_ID = "pid";
	
	private static final String[] ALL_COLUMNS = {
			_ID, NAME, PARENT_ID
	};
	
	public abstract long insertOrUpdateOne(SQLiteDatabase db, GetCarTreeResponseItem.Second second, long parentId);

	@Override
	public String[] getAllColumns() {
		return ALL_COLUMNS;
	}
}
