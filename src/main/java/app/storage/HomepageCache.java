/*
 * Stores feed items per user in a SQLite table keyed by user and ID_TYPE_TIME. The home id,
 * category and dateId are kept in separate columns so a tab can be read back page by page.
 * saveItems updates or inserts, queryItems pages backwards by dateId, markRead sets the read flag,
 * and getEntries returns the stored keys with their flags. One instance serves the app and is
 * rebuilt only when the application object changes.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.db.homepage.HomepageCacheEntry;
import com.veldania.souyue.db.homepage.HomepageItem;
import com.veldania.souyue.module.SearchResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home feed's cache: each user's items of the list tabs as the server sent them, with their
 * read mark, keyed "homeId_category_dateId"; dateId is the id the tab orders its items by.
 */
public final class HomepageCache {
	private static final String TABLE = "HOMEPAGE";
	private static HomepageCache instance;
	private final Context context;
	private final SQLiteOpenHelper helper;

	private HomepageCache(Context context) {
		this.context = context;
		// Version 1 with an empty onUpgrade, so the table keeps the shape it was created with.
		helper = new SQLiteOpenHelper(context, "souyue_homepage.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (USER_ID TEXT, ID_TYPE_TIME TEXT, HOME_ID TEXT, CATEGORY TEXT,"
						+ " DATE_ID TEXT, JSON TEXT, READ_FLAG TEXT DEFAULT '0', PRIMARY KEY (USER_ID, ID_TYPE_TIME))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** The cache of the running application. */
	public static synchronized HomepageCache getInstance() {
		// Compares by identity, so a new application object gets a new helper bound to its
		// context.
		if (instance == null || instance.context != MainApplication.getInstance()) {
			instance = new HomepageCache(MainApplication.getInstance());
		}
		return instance;
	}

	/** Up to limit items of the tab whose dateId is below lastId, newest first. */
	public List<SearchResultItem> queryItems(String userId, String category, String homeId, String lastId, int limit) {
		// DATE_ID is text but compared as integers. For example, lastId "20" returns dateId 19 but
		// not "100", which text order would count as below "20".
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT JSON, READ_FLAG FROM " + TABLE
				+ " WHERE USER_ID = ? AND CATEGORY = ? AND HOME_ID = ? AND CAST(DATE_ID AS INTEGER) < CAST(? AS INTEGER)"
				+ " ORDER BY CAST(DATE_ID AS INTEGER) DESC LIMIT ?",
				new String[] { userId, category, homeId, lastId, String.valueOf(limit) });
		List<SearchResultItem> items = new ArrayList<SearchResultItem>();
		try {
			while (cursor.moveToNext()) {
				// The raw JSON is also kept on the item. READ_FLAG "1" marks it read; any other
				// value, including the default "0", leaves it unread.
				SearchResultItem item = new Gson().fromJson(cursor.getString(0), SearchResultItem.class);
				item.setAllDataString(cursor.getString(0));
				item.hasRead_$eq("1".equals(cursor.getString(1)));
				items.add(item);
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	/** Stores the items; one already stored gets the new JSON and keeps its read mark. */
	public void saveItems(String userId, List<HomepageItem> items) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (HomepageItem item : items) {
			ContentValues values = new ContentValues();
			values.put("USER_ID", userId);
			values.put("ID_TYPE_TIME", item.getIdTypeTime());
			values.put("HOME_ID", item.getHomeId());
			values.put("CATEGORY", item.getCategory());
			values.put("DATE_ID", item.getDateId());
			values.put("JSON", item.getJson());
			// Updating first lets an existing row keep its READ_FLAG, since the values leave that
			// column out. Only when no row matched is a new row inserted, and it takes READ_FLAG's
			// default '0'.
			if (db.update(TABLE, values, "USER_ID = ? AND ID_TYPE_TIME = ?", new String[] { userId, item.getIdTypeTime() }) == 0) {
				db.insert(TABLE, null, values);
			}
		}
	}

	public void markRead(String userId, String homeId, String category, String dateId) {
		ContentValues values = new ContentValues();
		values.put("READ_FLAG", "1");
		// Matches by dateId, so every row of the tab with that dateId is marked, whatever its
		// ID_TYPE_TIME.
		helper.getWritableDatabase().update(TABLE, values, "USER_ID = ? AND HOME_ID = ? AND CATEGORY = ? AND DATE_ID = ?",
				new String[] { userId, homeId, category, dateId });
	}

	public void deleteItem(String userId, String dateId) {
		// Not limited to one tab: rows of every home id and category with this dateId are deleted.
		helper.getWritableDatabase().delete(TABLE, "USER_ID = ? AND DATE_ID = ?", new String[] { userId, dateId });
	}

	/** The user's stored items by key, with their read marks. */
	public HashMap<String, HomepageCacheEntry> getEntries(String userId) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { "ID_TYPE_TIME", "READ_FLAG" },
				"USER_ID = ?", new String[] { userId }, null, null, null);
		HashMap<String, HomepageCacheEntry> entries = new HashMap<String, HomepageCacheEntry>();
		try {
			while (cursor.moveToNext()) {
				// A user with no rows gets an empty map, not null.
				entries.put(cursor.getString(0), new HomepageCacheEntry(cursor.getString(1)));
			}
		} finally {
			cursor.close();
		}
		return entries;
	}
}
