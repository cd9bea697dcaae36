/*
 * Maps User objects to rows of one SQLite USER table keyed by USER_ID, with the user type stored
 * in the STATE column. Callers must call openReadable or openWritable first, because every query
 * and write uses that handle. Lookups return the first matching row as a User, or null when
 * nothing matches.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.User;

/**
 * The user table; the user's type ("1" registered, "0" guest) is the state it is looked up by.
 */
final class UserTableDbHelper extends SQLiteOpenHelper {
	private static final String TABLE = "USER";
	/**
	 * Null until one of the open methods runs; query, insert, update, replace and delete all use
	 * it.
	 */
	private SQLiteDatabase db;

	UserTableDbHelper() {
		super(MainApplication.getInstance(), "souyue_user.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (USER_ID INTEGER PRIMARY KEY, USER_NAME TEXT, NAME TEXT, TOKEN TEXT, STATE TEXT, SIGNATURE TEXT, IMAGE TEXT, SEX INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	void openReadable() {
		db = getReadableDatabase();
	}

	void openWritable() {
		db = getWritableDatabase();
	}

	User queryByUserId(long userId) {
		// USER_ID is the integer primary key, so at most one row matches.
		return query("USER_ID = ?", String.valueOf(userId));
	}

	User queryByState(String state) {
		// Several rows can share a state. With no ORDER BY, the row returned is whichever one
		// SQLite meets first.
		return query("STATE = ?", state);
	}

	private User query(String where, String arg) {
		// The column order here fixes the indexes read below.
		Cursor cursor = db.query(TABLE, new String[] { "USER_ID", "USER_NAME", "NAME", "TOKEN", "STATE", "SIGNATURE", "IMAGE", "SEX" }, where,
				new String[] { arg }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			User user = new User();
			user.userId_$eq(cursor.getLong(0));
			user.userName_$eq(cursor.getString(1));
			user.name_$eq(cursor.getString(2));
			user.token_$eq(cursor.getString(3));
			user.userType_$eq(cursor.getString(4));
			user.signature_$eq(cursor.getString(5));
			user.image_$eq(cursor.getString(6));
			user.sex_$eq(cursor.getInt(7));
			return user;
		} finally {
			cursor.close();
		}
	}

	private static ContentValues values(User user) {
		ContentValues values = new ContentValues();
		values.put("USER_ID", user.userId());
		values.put("USER_NAME", user.userName());
		values.put("NAME", user.name());
		values.put("TOKEN", user.token());
		values.put("STATE", user.userType());
		values.put("SIGNATURE", user.signature());
		values.put("IMAGE", user.image());
		values.put("SEX", user.getSex());
		return values;
	}

	long insert(User user) {
		// Returns the new row id, or -1 when the insert fails, for example when the USER_ID is
		// already present.
		return db.insert(TABLE, null, values(user));
	}

	void update(User user) {
		// Changes nothing when no row has that USER_ID.
		db.update(TABLE, values(user), "USER_ID = ?", new String[] { String.valueOf(user.userId()) });
	}

	long replace(User user) {
		// Deletes any row with the same USER_ID and inserts the new one, so it works for new and
		// existing users alike.
		return db.replace(TABLE, null, values(user));
	}

	void delete(long userId) {
		db.delete(TABLE, "USER_ID = ?", new String[] { String.valueOf(userId) });
	}
}
