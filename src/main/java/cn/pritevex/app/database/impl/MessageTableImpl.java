/*
 * Stores push messages for each user and reads them back as PushMessage objects. insertMessage and
 * queryAllMessages share one rule for ACTION_STRING: it holds the url when action is
 * ACTION_OPEN_URL and the activity otherwise, so both sides must change together. Mark-read and
 * delete find a message by its UMENG_MSG_ID text, not by _ID. updateTable both creates a missing
 * table and adds any missing later column.
 */
package cn.pritevex.app.database.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.pritevex.app.database.table.MessageTable;

import java.util.ArrayList;

/**
 * Push messages of each user. The target of an open-activity or open-url message is kept in
 * ACTION_STRING.
 */
public class MessageTableImpl extends MessageTable {

	/**
	 * All 13 columns in table order, returned by getAllColumns.
	 */
	private static final String[] ALL_COLUMNS = {
		_ID, USER_ID, UNREAD, TITLE, CONTENT, ACTION, EXTRA_PARAM, UMENG_MSG_ID, IS_CUSTOM,
		RECEIVE_TIME, CREATE_TIME, ACTION_STRING, EXPIRE_TIME
	};

	/** The columns that joined the table after it was first made. */
	private static final String[] LATER_COLUMNS = {
		CREATE_TIME + " integer not null default 0",
		ACTION_STRING + " vchar not null default ''",
		EXPIRE_TIME + " integer not null default 0"
	};

	@Override
	public String[] getAllColumns() {
		return ALL_COLUMNS;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		// The later columns are spliced in from LATER_COLUMNS, so a fresh table and an upgraded
		// one get the same definitions.
		db.execSQL("create table if not exists " + TABLE_NAME + " ( "
				+ _ID + " integer primary key autoincrement, "
				+ USER_ID + " integer, "
				+ UNREAD + " integer not null default 1, "
				+ TITLE + " vchar not null default '', "
				+ CONTENT + " vchar not null default '', "
				+ ACTION + " integer not null default 0, "
				+ EXTRA_PARAM + " vchar not null default '', "
				+ UMENG_MSG_ID + " vchar not null default '', "
				+ IS_CUSTOM + " integer not null default 0, "
				+ RECEIVE_TIME + " integer not null default 0, "
				+ LATER_COLUMNS[0] + ", " + LATER_COLUMNS[1] + ", " + LATER_COLUMNS[2]
				+ "); ");
	}

	/**
	 * Brings an older table up to the current columns.
	 */
	@Override
	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Creating first gives the alter statements below a table to work on, whatever the old
		// version was.
		createTable(db);
		for (String column : LATER_COLUMNS) {
			try {
				// Each column is tried on its own, so one that already exists does not stop the
				// others from being added.
				db.execSQL("alter table " + TABLE_NAME + " add column " + column);
			} catch (SQLException e) {
				// the column is there already
			}
		}
	}

	@Override
	public void insertMessage(SQLiteDatabase db, PushMessage msg) {
		// CREATE_TIME and EXPIRE_TIME are not set here, so they keep their default 0.
		ContentValues values = new ContentValues();
		values.put(USER_ID, msg.userId);
		values.put(UNREAD, msg.unread ? 1 : 0);
		values.put(TITLE, msg.title == null ? "" : msg.title);
		values.put(CONTENT, msg.content == null ? "" : msg.content);
		values.put(ACTION, msg.action);
		values.put(EXTRA_PARAM, msg.extra == null ? "" : msg.extra);
		values.put(UMENG_MSG_ID, msg.umengId == null ? "" : msg.umengId);
		values.put(IS_CUSTOM, msg.isCustom ? 1 : 0);
		values.put(RECEIVE_TIME, msg.receiveTime);
		// E.g. an ACTION_OPEN_URL message stores its url, any other action stores its activity,
		// and a null target becomes ''.
		String target = msg.action == ACTION_OPEN_URL ? msg.url : msg.activity;
		values.put(ACTION_STRING, target == null ? "" : target);
		db.insert(TABLE_NAME, null, values);
	}

	@Override
	public void deleteByUserId(SQLiteDatabase db, Integer userId) {
		db.delete(TABLE_NAME, USER_ID + "=?", new String[] { String.valueOf(userId) });
	}

	@Override
	public void markAsReadById(SQLiteDatabase db, String id) {
		ContentValues values = new ContentValues();
		values.put(UNREAD, 0);
		// Every row carrying this UMENG_MSG_ID is marked read, whichever user it belongs to.
		db.update(TABLE_NAME, values, UMENG_MSG_ID + "=?", new String[] { id });
	}

	@Override
	public void deleteById(SQLiteDatabase db, String id) {
		db.delete(TABLE_NAME, UMENG_MSG_ID + "=?", new String[] { id });
	}

	/**
	 * The user's messages, newest first.
	 */
	@Override
	public ArrayList<PushMessage> queryAllMessages(SQLiteDatabase db, String userId) {
		ArrayList<PushMessage> result = new ArrayList<PushMessage>();
		Cursor cursor = db.query(TABLE_NAME, new String[] { USER_ID, UNREAD, TITLE, CONTENT, ACTION, EXTRA_PARAM,
				UMENG_MSG_ID, IS_CUSTOM, RECEIVE_TIME, ACTION_STRING }, USER_ID + "=?", new String[] { userId },
				null, null, RECEIVE_TIME + " desc");
		try {
			while (cursor.moveToNext()) {
				PushMessage msg = new PushMessage();
				// A NULL user id is kept as null rather than turned into 0 by getInt.
				msg.userId = cursor.isNull(0) ? null : cursor.getInt(0);
				msg.unread = cursor.getInt(1) != 0;
				msg.title = cursor.getString(2);
				msg.content = cursor.getString(3);
				msg.action = cursor.getInt(4);
				msg.extra = cursor.getString(5);
				msg.umengId = cursor.getString(6);
				msg.isCustom = cursor.getInt(7) != 0;
				msg.receiveTime = cursor.getLong(8);
				// Mirrors insertMessage: the one stored target goes back into url or activity
				// depending on the action.
				if (msg.action == ACTION_OPEN_URL) {
					msg.url = cursor.getString(9);
				} else {
					msg.activity = cursor.getString(9);
				}
				result.add(msg);
			}
		} finally {
			cursor.close();
		}
		return result;
	}
}
