/*
 * Gives each DAO subclass an open SQLite database holding the SELF_CREATE table, which is created
 * the first time the database file is opened. Subclasses read rows by index using the shared
 * column list.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldania.souyue.MainApplication;

/**
 * Base of the DAOs: opens the app's local database, which holds the SELF_CREATE table.
 */
public abstract class BaseDao {

	/** SELF_CREATE's columns in the order SelfCreateDao reads them by index. */
	protected String[] columns = { "_id", "IDS", "KEYWORD", "SRPID", "MD5", "NAME",
			"COLUMN_TYPE", "TITLE", "CONTENT", "CONPIC", "PUBTIME", "STATUS" };
	/**
	 * Opened once per DAO in the constructor and used for both reads and writes.
	 */
	protected SQLiteDatabase db;

	protected BaseDao() {
		db = new DbHelper(MainApplication.getInstance()).getWritableDatabase();
	}

	private static final class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			// Version 1 with an empty onUpgrade: raising the version would leave an existing table
			// unchanged.
			super(context, "souyue_local.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE SELF_CREATE (_id INTEGER PRIMARY KEY AUTOINCREMENT, IDS TEXT,"
					+ " KEYWORD TEXT, SRPID TEXT, MD5 TEXT, NAME TEXT, COLUMN_TYPE INTEGER, TITLE TEXT,"
					+ " CONTENT TEXT, CONPIC TEXT, PUBTIME TEXT, STATUS INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
