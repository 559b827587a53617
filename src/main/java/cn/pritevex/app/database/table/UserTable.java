/*
 * Names the user table and its name column. getAllColumns returns null rather than a list, so
 * callers must allow for null.
 */
package cn.pritevex.app.database.table;

import cn.pritevex.app.database.BaseColumn;

public abstract class UserTable extends BaseColumn {
	
	public static final String TABLE_NAME = "user";
	public static final String NAME = "name";

	@Override
	public String[] getAllColumns() {
		return null;
	}
}
