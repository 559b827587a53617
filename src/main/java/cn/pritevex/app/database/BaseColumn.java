package cn.pritevex.app.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Base of every table description: its columns, how to create it and how to upgrade it.
 */
public abstract class BaseColumn implements BaseColumns {

	public abstract String[] getAllColumns();

	public abstract void createTable(SQLiteDatabase db);

	/**
	 * Nothing changes unless a table overrides this.
	 */
	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
