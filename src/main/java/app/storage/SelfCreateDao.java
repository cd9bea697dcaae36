/*
 * Stores and reads SelfCreateItem rows in the SELF_CREATE table, using the db handle and the
 * columns projection inherited from BaseDao. Writes copy each item field into a named column,
 * while reads map cursor positions back onto the item. Rows are addressed by _id, and findId
 * recovers that _id by matching stored fields together with a rowid. Query helpers close their
 * cursors in finally blocks and swallow exceptions.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.veldania.souyue.module.SelfCreateItem;

import java.util.ArrayList;
import java.util.List;

public final class SelfCreateDao extends BaseDao {

	/**
	 * This selection is shared by delete and update, and the _id value is bound to it as a string
	 * argument.
	 */
	private static String whereId = "_id=?";

	public final long insert(SelfCreateItem sci) {

		ContentValues values = new ContentValues();
		values.put("IDS", sci.id());
		values.put("TITLE", sci.title());
		values.put("KEYWORD", sci.keyword());
		values.put("SRPID", sci.srpId());
		values.put("MD5", sci.md5());
		values.put("COLUMN_TYPE", sci.column_type());
		values.put("NAME", sci.column_name());
		values.put("CONTENT", sci.content());
		values.put("CONPIC", sci.conpic());
		values.put("PUBTIME", sci.pubtime());
		// New rows always start with status 4, whatever the item carries; update is the only
		// method here that writes the item's own status.
		values.put("STATUS", 4);

		return db.insert("SELF_CREATE", null, values);
	}

	public final long delete(SelfCreateItem sci) {
		String[] whereArgs = { "" + sci._id() };
		return db.delete("SELF_CREATE", whereId, whereArgs);
	}

	public final void deleteAll() {
		// A null clause and null args make the delete match every row in the table.
		String whereClause = null;
		String[] whereArgs = null;
		db.delete("SELF_CREATE", whereClause, whereArgs);
	}

	public final List<SelfCreateItem> queryByType(String type) {
		return queryItems(type, null, null);
	}

	public final List<SelfCreateItem> queryItems(String type, String srpId,
			String resId) {
		List<SelfCreateItem> res = new ArrayList<SelfCreateItem>();
		String[] whereArgs = null;
		String whereClause = null;
		// type "0" selects every row
		if ("0".equals(type)) {
		} else {
			// Without srpId only the type filters rows, and resId is ignored.
			if (srpId == null) {
				whereArgs = new String[] { type };
				whereClause = "COLUMN_TYPE=?";

			} else {
				whereArgs = new String[] { type, srpId, resId };
				// Rows of this type whose SRPID is srpId or whose KEYWORD is resId.
				whereClause = "COLUMN_TYPE=? and (SRPID=? or KEYWORD=?)";
			}
		}
		Cursor cursor = null;
		try {
			// The positions read below (0 to 11) follow the order of the inherited columns array,
			// so reordering that array shifts every getter.
			cursor = db.query("SELF_CREATE", columns, whereClause, whereArgs, null,
					null, null);
			while (cursor.moveToNext()) {
				SelfCreateItem sci = new SelfCreateItem();
				sci._id_$eq(cursor.getString(0));
				sci.id_$eq(cursor.getString(1));
				sci.title_$eq(cursor.getString(7));
				sci.keyword_$eq(cursor.getString(2));
				sci.srpId_$eq(cursor.getString(3));
				sci.md5_$eq(cursor.getString(4));
				sci.column_name_$eq(cursor.getString(5));
				sci.column_type_$eq(cursor.getLong(6));
				sci.content_$eq(cursor.getString(8));
				sci.pubtime_$eq(cursor.getString(10));
				sci.status_$eq(cursor.getInt(11));
				// The CONPIC string is split on spaces into the conpics list.
				sci.conpics_$eq(splitIds(cursor.getString(9)));
				res.add(sci);
			}
		} catch (Exception e) {
			// Any failure in the query or the mapping yields null instead of a partial list, so
			// callers must check for null as well as for an empty list.
			res = null;
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return res;
	}

	/**
	 * Returns the _id of the row whose rowid and listed fields all equal the given values. It
	 * returns "" when nothing matches or the query throws.
	 */
	public final String findId(SelfCreateItem sci, long rowid) {
		StringBuilder wheres = new StringBuilder();
		wheres.append("TITLE=? and ");
		wheres.append("KEYWORD=? and ");
		wheres.append("SRPID=? and ");
		wheres.append("MD5=? and ");
		wheres.append("NAME=? and ");
		wheres.append("CONTENT=? and ");
		wheres.append("PUBTIME=? and ");
		wheres.append("rowid=?");
		String[] args = { sci.title(), sci.keyword(), sci.srpId(), sci.md5(),
				sci.column_name(), sci.content(), sci.pubtime(), "" + rowid };

		String _id = "";
		Cursor cursor = null;
		try {
			// The single string "rowid, _id" expands into two result columns, so _id is at index
			// 1.
			cursor = db.query("SELF_CREATE", new String[] { "rowid, _id" },
					wheres.toString(), args, null, null, null);
			if (cursor.moveToFirst()) {
				_id = cursor.getString(1);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return _id;
	}

	public final long update(SelfCreateItem sci) {
		ContentValues values = new ContentValues();
		values.put("IDS", sci.id());
		values.put("TITLE", sci.title());
		values.put("KEYWORD", sci.keyword());
		values.put("SRPID", sci.srpId());
		values.put("MD5", sci.md5());
		values.put("COLUMN_TYPE", sci.column_type());
		values.put("NAME", sci.column_name());
		values.put("CONTENT", sci.content());
		values.put("CONPIC", sci.conpic());
		values.put("PUBTIME", sci.pubtime());
		values.put("STATUS", sci.status());

		String[] whereArgs = { "" + sci._id() };

		// Every listed column is overwritten on the row whose _id matches the item.
		return db.update("SELF_CREATE", values, whereId, whereArgs);
	}

	/**
	 * For example, " 12 34 " trims to "12 34" and yields ["12", "34"], and an empty string yields
	 * an empty list. A null argument throws, which in queryItems ends in its catch.
	 */
	private static List<String> splitIds(String ids) {
		List<String> res = new ArrayList<String>();
		if (ids.length() > 0) {
			for (String s : ids.trim().split(" ")) {
				res.add(s);
			}
		}

		return res;
	}

	// Checks whether the table already has the IDS column
	public final boolean hasIdsColumn() {
		Cursor cursor = null;
		boolean result = false;
		try {
		    // LIMIT 0 fetches no rows but still exposes the table's column names, which is all
		    // that getColumnIndex needs.
		    cursor = db.rawQuery("SELECT * FROM SELF_CREATE LIMIT 0", null);
			if (cursor != null && cursor.getColumnIndex("IDS") != -1) {
				result = true;
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}

			}

		}
		// Errors, such as a missing table, leave the result false.
		return result;
	}
}
