/*
 * Describes the message table: column names, integer action codes, and PushMessage, the in-memory
 * form of one message. Subclasses implement inserting a message, deleting by user or by id,
 * marking one as read, and listing a user's messages.
 */
package cn.pritevex.app.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.pritevex.app.database.BaseColumn;

import java.util.ArrayList;

public abstract class MessageTable extends BaseColumn
{
	public static final String TABLE_NAME = "message";
	public static final String USER_ID = "user_id";
	public static final String UNREAD = "unread";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String ACTION = "action";
	public static final String EXTRA_PARAM = "param";
	public static final String UMENG_MSG_ID = "umeng_id";
	public static final String IS_CUSTOM = "iscustom";
	public static final String RECEIVE_TIME = "rtime";

	public static final String CREATE_TIME = "ctime";

	public static final String ACTION_STRING = "action_string";
	
	public static final String EXPIRE_TIME = "etime";
	
	/**
	 * Codes 0 to 5 name message actions and 6 to 10 name in-app destinations, so the two groups
	 * share one int range and must not overlap.
	 */
	public static final int ACTION_OPEN_APP = 0;
	public static final int ACTION_OPEN_ACTIVITY = 1;
	public static final int ACTION_OPEN_URL = 2;
	public static final int ACTION_CUSTOM = 3;
	public static final int ACTION_UPDATE = 4;
	public static final int ACTION_FULLY_CUSTOM = 5; // for fully custom notification
	
	public static final int GO_MY_ORDER_USED 	= 6;
	public static final int GO_MY_XICHE_FUND 	= 7;
	public static final int GO_MY_XICHE_RECORD 	= 8;
	public static final int GO_MY_COUPON 		= 9;
	public static final int GO_MY_RECOMMEND 	= 10;
	
	/**
	 * Plain field holder with no methods.
	 */
	public static final class PushMessage
	{
		public String title;

		public String content;

		/**
		 * Boxed, so it can be null. deleteByUserId also takes an Integer, while queryAllMessages
		 * takes the user id as a String.
		 */
		public Integer userId;

		public boolean unread;

		public String activity;

		public String url;

		public String extra;

		public String umengId;
		
        public long receiveTime;

		public int action;

		public boolean isCustom;
	}

    public abstract void insertMessage(SQLiteDatabase db, PushMessage msg);

    public abstract void deleteByUserId(SQLiteDatabase db, Integer userId);

    /**
     * Message ids are passed as Strings here and in deleteById.
     */
    public abstract void markAsReadById(SQLiteDatabase db, String id);

    public abstract void deleteById(SQLiteDatabase db, String id);

    public abstract ArrayList<PushMessage> queryAllMessages(SQLiteDatabase db, String userId);
}
