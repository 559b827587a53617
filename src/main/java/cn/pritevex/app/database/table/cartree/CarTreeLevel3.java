/*
 * Third level of the car tree, in table "ct3", with the same id, name and pid layout as level two.
 * The parent id is passed to insertOrUpdateOne.
 */
package cn.pritevex.app.database.table.cartree;

import android.database.sqlite.SQLiteDatabase;

import cn.pritevex.app.database.BaseColumn;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;

public abstract class CarTreeLevel3 extends BaseColumn {
	public static final String TABLE_NAME = "ct3";
	public static final String NAME = "name";
	public static final String PARENT_ID = "pid";
	
	private static final String[] ALL_COLUMNS = {
			_ID, NAME, PARENT_ID
	};
	
	public abstract long insertOrUpdateOne(SQLiteDatabase db, GetCarTreeResponseItem.Third third, long parentId);

	@Override
	public String[] getAllColumns() {
		return ALL_COLUMNS;
	}
}
