/*
 * Top level of the car tree, stored in table "ct1" with id, name and logo columns. Subclasses
 * insert or update one GetCarTreeResponseItem and return a long.
 */
package cn.pritevex.app.database.table.cartree;

import android.database.sqlite.SQLiteDatabase;

import cn.pritevex.app.database.BaseColumn;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;

/**
 * Its column list includes _ID.
 */
public abstract class CarTreeLevel1 extends BaseColumn {
	public static final String TABLE_NAME = "ct1";
	public static final String NAME = "name";
	public static final String LOGO = "logo";
	
	private static final String[] ALL_COLUMNS = {
			_ID, NAME, LOGO
	};
	
	public abstract long insertOrUpdateOne(SQLiteDatabase db, GetCarTreeResponseItem carItem);
	
	@Override
	public String[] getAllColumns() {
		return ALL_COLUMNS;
	}
}
