/*
 * Fourth and deepest level of the car tree, in table "ct4". Each row holds a name, model id, logo
 * and parent pid, and insertOrUpdateOne takes the Fourth item with its parent id.
 */
package cn.pritevex.app.database.table.cartree;

import android.database.sqlite.SQLiteDatabase;

import cn.pritevex.app.database.BaseColumn;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;

public abstract class CarTreeLevel4 extends BaseColumn {
	public static final String TABLE_NAME = "ct4";
	public static final String NAME		= "name";
	public static final String MODEL_ID	= "model_id";
	public static final String LOGO		= "logo";
	public static final String PARENT_ID = "pid";
	
	private static final String[] ALL_COLUMNS = {
			_ID, NAME, MODEL_ID, LOGO, PARENT_ID
	};
	
	public abstract long insertOrUpdateOne(SQLiteDatabase db, GetCarTreeResponseItem.Fourth fourth, long parentId);
	
	@Override
	public String[] getAllColumns() {
		return ALL_COLUMNS;
	}
}
