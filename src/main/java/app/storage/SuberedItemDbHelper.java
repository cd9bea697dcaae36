/*
 * Keeps subscribed items in one SQLite table, each row tagged with the user id and whether it was
 * saved while signed in. One helper per application object handles all reads and writes. Its
 * methods are synchronized, so calls from several threads run one at a time. Rows are only
 * appended or deleted, and they come back in insertion order.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.SuberedItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQLite table of the subscribed items, one row per item and user (LOGGED_IN: saved while signed
 * in as a registered user).
 */
public final class SuberedItemDbHelper extends SQLiteOpenHelper {
	private static SuberedItemDbHelper instance;
	private final Context context;

	private SuberedItemDbHelper(Context context) {
		super(context, "subered_item.db", null, 1);
		this.context = context;
	}

	/** The helper of the running application. */
	public static synchronized SuberedItemDbHelper getInstance() {
		// Rebuilt whenever MainApplication's instance is a different object from the one it was
		// built with.
		if (instance == null || instance.context != MainApplication.getInstance()) {
			instance = new SuberedItemDbHelper(MainApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key or unique column, so saving the same item twice gives two rows.
		db.execSQL("CREATE TABLE SUBERED_ITEM (USER_ID TEXT, ID INTEGER, KEYWORD TEXT, SRPID TEXT, CATEGORY TEXT,"
				+ " TYPE TEXT, STATUS TEXT, LOGGED_IN INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void insert(SuberedItemInfo item, String userId, boolean loggedIn) {
		ContentValues values = new ContentValues();
		values.put("USER_ID", userId);
		values.put("ID", item.getId());
		values.put("KEYWORD", item.getKeyword());
		values.put("SRPID", item.getSrpId());
		values.put("CATEGORY", item.getCategory());
		values.put("TYPE", item.getType());
		values.put("STATUS", item.getStatus());
		// Stored as 1 or 0; queryByUser does not read it back.
		values.put("LOGGED_IN", loggedIn ? 1 : 0);
		getWritableDatabase().insert("SUBERED_ITEM", null, values);
	}

	/**
	 * Re-enters the same lock for each insert, so other threads wait until the whole list is
	 * written.
	 */
	public synchronized void insertAll(List<SuberedItemInfo> items, String userId, boolean loggedIn) {
		for (SuberedItemInfo item : items) {
			insert(item, userId, loggedIn);
		}
	}

	public synchronized List<SuberedItemInfo> queryByUser(String userId) {
		List<SuberedItemInfo> items = new ArrayList<SuberedItemInfo>();
		Cursor cursor = getReadableDatabase().query("SUBERED_ITEM",
				new String[] { "ID", "KEYWORD", "SRPID", "CATEGORY", "TYPE", "STATUS" }, "USER_ID=?",
				new String[] { userId }, null, null, "rowid");
		while (cursor.moveToNext()) {
			// The column indexes follow the projection above, not the table order. USER_ID and
			// LOGGED_IN are not read.
			items.add(new SuberedItemInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5)));
		}
		cursor.close();
		return items;
	}

	public synchronized void deleteByUser(String userId) {
		getWritableDatabase().delete("SUBERED_ITEM", "USER_ID=?", new String[] { userId });
	}

	/** Deletes the user's rows of the item (same category and srpId). */
	public synchronized void delete(SuberedItemInfo item, String userId) {
		// Matches on category and srpId only, so duplicate rows of the item go too.
		getWritableDatabase().delete("SUBERED_ITEM", "USER_ID=? AND CATEGORY=? AND SRPID=?",
				new String[] { userId, item.getCategory(), item.getSrpId() });
	}
}
