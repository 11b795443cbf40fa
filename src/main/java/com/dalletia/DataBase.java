package com.dalletia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own tables. kind 1 is tbl_saveRoute (saved routes and stops), kind 0 is tbl_reminder (bus
 * reminders). The first column of each is its row number; createAlert fills the others in order.
 * Where clauses come from the callers as they are.
 */
public class DataBase {

	private static final String DATABASE_NAME = "nycbustracker.db";
	private static final int DATABASE_VERSION = 1;

	private static final String[] SAVE_ROUTE_COLUMNS = { "sr_no", "name", "longName", "description", "uri",
			"shortName", "Id" };
	private static final String[] REMINDER_COLUMNS = { "alarm_id", "stop_reminder", "miles_reminder", "uri",
			"code", "shortName", "Id" };

	private final DatabaseHelper helper;
	private SQLiteDatabase db;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE tbl_saveRoute (sr_no INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
					+ "longName TEXT, description TEXT, uri TEXT, shortName TEXT, Id TEXT)");
			db.execSQL("CREATE TABLE tbl_reminder (alarm_id INTEGER PRIMARY KEY AUTOINCREMENT, stop_reminder TEXT, "
					+ "miles_reminder TEXT, uri TEXT, code TEXT, shortName TEXT, Id TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS tbl_saveRoute");
			db.execSQL("DROP TABLE IF EXISTS tbl_reminder");
			onCreate(db);
		}
	}

	public DataBase(Context context) {
		helper = new DatabaseHelper(context);
	}

	public DataBase open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/**
	 * Empties both tables.
	 */
	public void clean() {
		open();
		db.delete("tbl_saveRoute", null, null);
		db.delete("tbl_reminder", null, null);
	}

	private static String[] columns(int kind) {
		return kind == 1 ? SAVE_ROUTE_COLUMNS : REMINDER_COLUMNS;
	}

	/**
	 * Inserts values in the column order of the table, after its row number.
	 */
	public long createAlert(String table, int kind, String[] values) {
		String[] columns = columns(kind);
		ContentValues row = new ContentValues();
		for (int i = 0; i < values.length; i++) {
			row.put(columns[i + 1], values[i]);
		}
		return db.insert(table, null, row);
	}

	public Cursor fetchAlert(String table, int kind, String where) {
		return db.query(table, columns(kind), where, null, null, null, null);
	}

	public Cursor fetchAllAlerts(String table, int kind) {
		return fetchAlert(table, kind, null);
	}

	public int deleteAlert(String table, int kind, String where) {
		return db.delete(table, where, null);
	}
}
