/*
 * Manages the app's SQLite database files. It keeps one open helper per file name in a static map
 * and uses the app's version code as the schema version. Callers get a helper through getInstance
 * and then use its wrapper methods. Each wrapper fetches a cached table object from ImplFactory
 * and hands it the readable or writable database. Tables are created only for business.db, and
 * upgrades touch only the message table. The car tree update counts rows on the caller's thread,
 * then clears and refills four linked levels on a new thread and announces completion by
 * broadcast.
 */
package cn.pritevex.app.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.database.impl.CityTableImpl;
import cn.pritevex.app.database.impl.HomeADTableImpl;
import cn.pritevex.app.database.impl.MessageTableImpl;
import cn.pritevex.app.database.impl.cartree.CarTreeLevel1Impl;
import cn.pritevex.app.database.impl.cartree.CarTreeLevel2Impl;
import cn.pritevex.app.database.impl.cartree.CarTreeLevel3Impl;
import cn.pritevex.app.database.impl.cartree.CarTreeLevel4Impl;
import cn.pritevex.app.database.table.MessageTable;
import cn.pritevex.app.database.table.cartree.CarTreeLevel1;
import cn.pritevex.app.database.table.cartree.CarTreeLevel2;
import cn.pritevex.app.database.table.cartree.CarTreeLevel3;
import cn.pritevex.app.database.table.cartree.CarTreeLevel4;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;
import cn.pritevex.app.entity.response.lbs.GetCityResponse;
import cn.pritevex.app.entity.response.lbs.GetHomeDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The constructors are private, so helpers are obtained only through getInstance, which hands back
 * the same object for the same file name.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String REGION_DB = "region.db";

	private static final String BUSENISS_DB = "business.db";

	private static final String NETWORK_LOG_DB = "network_log.db";

	private static final String DICTIONARY_DB = "dictionary.db";

	protected static final int VERSION_CODE_1 = 1;

	/**
	 * Keyed by database file name, e.g. "business.db"; entries are added in instance() under the
	 * class lock and are never removed here.
	 */
	private static HashMap<String, DatabaseHelper> theInstanceMap = new HashMap<String, DatabaseHelper>();

	/** the database file version code */
	private static int currentVersion = -1;

	/** database type define */
	public static final int NETWORK_LOG = 0;
	/**
	 * Integer codes for the databaseType argument of getInstance; each maps to one of the file
	 * names above.
	 */
	public final static int BUSENISS = 1;
	public final static int DICTIONARY = 2;
	public final static int REGION = 3;

	private DatabaseHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory,
			final int version) {
		super(context, name, factory, version);
	}

	/**
	 * The five-argument SQLiteOpenHelper constructor taking an error handler exists only from API
	 * 11, which is why instance() calls it only when SDK_INT is above 10.
	 */
	@SuppressLint("NewApi")
	private DatabaseHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory,
			final int version, final DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	private void checkAndCopyRegionDB(final boolean zipedDataBase) {
	}

	/**
	 * Defaults to the business database, the one that holds the city, car tree, home ad and
	 * message tables.
	 */
	public static DatabaseHelper getInstance(final Context context) {
		return getInstance(context, BUSENISS);
	}

	public static DatabaseHelper getInstance(final Context context, final int databaseType) {
		// The version code is read once per process; later calls reuse it whatever context they
		// pass.
		if (currentVersion == -1) {
			currentVersion = Utils.getAppVersionCode(context);
		}
		DatabaseHelper inst = null;
		// The application context is passed so that the helper, which lives on in the static map,
		// does not keep the caller's activity alive.
		if (databaseType == NETWORK_LOG) {
			inst = DatabaseHelper.instance(context.getApplicationContext(), NETWORK_LOG_DB, currentVersion);
		} else if (databaseType == BUSENISS) {
			inst = DatabaseHelper.instance(context.getApplicationContext(), BUSENISS_DB, currentVersion);
		} else if (databaseType == REGION) {
			inst = DatabaseHelper.instance(context.getApplicationContext(), REGION_DB, currentVersion);
		} else if (databaseType == DICTIONARY) {
			inst = DatabaseHelper.instance(context.getApplicationContext(), DICTIONARY_DB, currentVersion);
		} else {
			// Any code other than the four defined ones, e.g. 4, ends here with an exception.
			throw new IllegalArgumentException("Invalid database type of:" + databaseType
					+ "valid types are:NETWORK_LOG=0, BUSENISS=1, DICTIONARY=2");
		}

		return inst;
	}

	@SuppressLint("NewApi")
	private static synchronized DatabaseHelper instance(final Context context, final String databaseName,
			final int databaseVersion) {
		// The method is static synchronized, so the lookup and the put happen as one step and two
		// threads asking for the same file get the same helper.
		DatabaseHelper helper = theInstanceMap.get(databaseName);
		if (null == helper) {

			if (Build.VERSION.SDK_INT > 10) {
				helper = new DatabaseHelper(context, databaseName, null, databaseVersion, new DefaultDatabaseErrorHandler());
			} else {
				helper = new DatabaseHelper(context, databaseName, null, databaseVersion);
			}

			theInstanceMap.put(databaseName, helper);
		}

		return helper;
	}

	/**
	 * The default SQLiteOpenHelper implementation throws on a lower version; the empty override
	 * keeps the existing file and schema when the stored version is higher than the app's.
	 */
	@Override
	public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// downgrades are ignored
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// One onCreate serves every file, so the path decides which tables to build; only
		// business.db gets tables here.
		String dbPath = db.getPath();
		if (dbPath.contains(BUSENISS_DB)) {
			ImplFactory.createInstance(CityTableImpl.class).createTable(db);
			ImplFactory.createInstance(CarTreeLevel1Impl.class).createTable(db);
			ImplFactory.createInstance(CarTreeLevel2Impl.class).createTable(db);
			ImplFactory.createInstance(CarTreeLevel3Impl.class).createTable(db);
			ImplFactory.createInstance(CarTreeLevel4Impl.class).createTable(db);
			ImplFactory.createInstance(HomeADTableImpl.class).createTable(db);
			ImplFactory.createInstance(MessageTableImpl.class).createTable(db);
		} else if (dbPath.contains(DICTIONARY_DB)) {

		} else if (dbPath.contains(NETWORK_LOG_DB)) {

		}

	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Each step runs when the upgrade crosses that step's number; a freshly created message
		// table already has the current schema, as in onCreate.
		if (oldVersion < 85 && newVersion >= 85) {
			ImplFactory.createInstance(MessageTableImpl.class).createTable(db);
		} 
		else if(oldVersion < 92 && newVersion >= 92) {
			ImplFactory.createInstance(MessageTableImpl.class).updateTable(db, oldVersion, newVersion);
		}
	}

	/**
	 * Each wrapper below takes the cached table object and the writable or readable database in
	 * the same way.
	 */
	public void insertPushMessage(final MessageTable.PushMessage pushMessage) {
		ImplFactory.createInstance(MessageTableImpl.class).insertMessage(getWritableDatabase(), pushMessage);
	}

	/**
	 * Rows are filtered by the id from CAApplication.getInstance().getCurrentUser(), converted to a string.
	 */
	public ArrayList<MessageTable.PushMessage> getAllPushMessage() {
		ArrayList<MessageTable.PushMessage> queryAllMessages = ImplFactory.createInstance(MessageTableImpl.class)
				.queryAllMessages(getReadableDatabase(), String.valueOf(CAApplication.getInstance().getCurrentUser().getId()));
		return queryAllMessages;
	}

	public void deletePushMessage(final String messageId) {
		ImplFactory.createInstance(MessageTableImpl.class).deleteById(getWritableDatabase(), messageId);
	}

	/**
	 * Removes every message stored for the current user's id.
	 */
	public void deleteAllPushMessage() {
		ImplFactory.createInstance(MessageTableImpl.class).deleteByUserId(getWritableDatabase(),
				CAApplication.getInstance().getCurrentUser().getId());
	}

	public void markMessageAsRead(final String messageId) {
		ImplFactory.createInstance(MessageTableImpl.class).markAsReadById(getWritableDatabase(), messageId);
	}

	/**
	 * Passing force as true reloads the car tree even when level-one rows already exist.
	 */
	public void updateCarTreeDataForce(final List<GetCarTreeResponseItem> records, final Context context) {
		this.updateCarTreeData(records, true, context);
	}

	public void updateCarTreeData(final List<GetCarTreeResponseItem> records, final boolean force, final Context context) {
		final CarTreeLevel1 carTreeLevel1 = ImplFactory.createInstance(CarTreeLevel1Impl.class);
		final CarTreeLevel2 carTreeLevel2 = ImplFactory.createInstance(CarTreeLevel2Impl.class);
		final CarTreeLevel3 carTreeLevel3 = ImplFactory.createInstance(CarTreeLevel3Impl.class);
		final CarTreeLevel4 carTreeLevel4 = ImplFactory.createInstance(CarTreeLevel4Impl.class);
		final SQLiteDatabase writableDatabase = getWritableDatabase();
		// The row count of ct1 decides whether a reload is needed; the cursor is closed before the
		// decision, on the caller's thread.
		Cursor second = getReadableDatabase().query("ct1", new String[] { "_id" }, null,
				null, null, null, null);
		final int existingCount = second.getCount();
		second.close();
		// Example: with 120 existing rows and force false, nothing is rewritten and no broadcast
		// is sent; with 0 rows or force true the reload runs.
		if (existingCount == 0 || force) {
			// The reload runs on a new thread, so this method returns before any row is written;
			// completion is signalled only by the broadcast at the end.
			new Thread(new Runnable() {

				@Override
				public void run() {
					// All four levels are cleared first, so rows from an earlier load do not mix
					// with the new tree.
					writableDatabase.delete("ct1", null, null);
					writableDatabase.delete("ct2", null, null);
					writableDatabase.delete("ct3", null, null);
					writableDatabase.delete("ct4", null, null);

					// Each child row is inserted with the row id its parent's insert returned. For
					// example, a level-one insert that returns 7 gives all its level-two rows the
					// parent id 7.
					for (GetCarTreeResponseItem item : records) {
						long rowId = carTreeLevel1.insertOrUpdateOne(writableDatabase, item);

						List<GetCarTreeResponseItem.Second> levelTwoList = item.getSubs();
						for (GetCarTreeResponseItem.Second secondItem : levelTwoList) {
							long lvtrId = carTreeLevel2.insertOrUpdateOne(writableDatabase, secondItem, rowId);

							List<GetCarTreeResponseItem.Third> levelThreeList = secondItem.getSubs();
							for (GetCarTreeResponseItem.Third thidrdItem : levelThreeList) {
								long lfouId = carTreeLevel3.insertOrUpdateOne(writableDatabase, thidrdItem, lvtrId);

								List<GetCarTreeResponseItem.Fourth> levelFourList = thidrdItem.getSubs();
								for (GetCarTreeResponseItem.Fourth fourthItem : levelFourList) {
									carTreeLevel4.insertOrUpdateOne(writableDatabase, fourthItem, lfouId);
								}
							}
						}
					}

					// Sent only after all four levels are written, so receivers can read a
					// complete tree.
					context.sendBroadcast(new Intent("CA_GET_CAR_TREE"));
				}
			}).start();
		}
	}

	/**
	 * The city, brand and home ad wrappers below pass straight through to their table objects.
	 */
	public void updateCityData(final GetCityResponse getCityResponse) {
		ImplFactory.createInstance(CityTableImpl.class).updateCityData(getWritableDatabase(), getCityResponse);
	}

	public List<GetCityResponse.OpenCity> getOpenCity() {
		return ImplFactory.createInstance(CityTableImpl.class).getOpenCity(getReadableDatabase());
	}

	public List<String> getReadyCity() {
		return ImplFactory.createInstance(CityTableImpl.class).getReadyCity(getReadableDatabase());
	}

	public List<String> getSupportBrandsByCity(final String cityName) {
		return ImplFactory.createInstance(CityTableImpl.class).getSupportBrandsByCity(getReadableDatabase(), cityName);
	}

	/**
	 * Ad items are written and read per city name.
	 */
	public void updateHomeData(final List<GetHomeDataResponse.ADItem> result, final String city) {
		ImplFactory.createInstance(HomeADTableImpl.class).updateHomeADData(getWritableDatabase(), result, city);
	}

	public List<GetHomeDataResponse.ADItem> getHomeData(final String city) {
		return ImplFactory.createInstance(HomeADTableImpl.class).queryByCity(getReadableDatabase(), city);
	}

}
