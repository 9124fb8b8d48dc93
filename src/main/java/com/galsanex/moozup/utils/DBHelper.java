package com.galsanex.moozup.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database: one key/value table, MoozupDataTable, holding the last reply of each
 * service call (key: the reply's name, e.g. "GetAlleventsbyorganiserResult") for offline use.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "moozup.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "MoozupDataTable";
	private static final String KEY = "ResultName";
	private static final String VALUE = "ResultData";
	/** The user's own events survive a switch of event. */
	private static final String MY_EVENTS = "GetAlleventsbyorganiserResult";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (" + KEY + " TEXT PRIMARY KEY, " + VALUE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** Stores data under key, replacing what was there; returns the row id, or -1 on failure. */
	public long addOrUpdateRecord(String key, String data, String table) {
		ContentValues values = new ContentValues();
		values.put(KEY, key);
		values.put(VALUE, data);
		return getWritableDatabase().insertWithOnConflict(table, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The data stored under key, or null. */
	public String getJSONData(String key, String table) {
		Cursor cursor = getReadableDatabase().query(table, new String[] { VALUE },
				KEY + " = ?", new String[] { key }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public boolean Exists(String key, String table) {
		return getJSONData(key, table) != null;
	}

	public void deleteAllExceptMyEvents() {
		getWritableDatabase().delete(TABLE, KEY + " != ?", new String[] { MY_EVENTS });
	}

	public void deleteAllRecords() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
