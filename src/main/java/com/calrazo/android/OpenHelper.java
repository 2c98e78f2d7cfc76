/*
 * Keeps one process-wide SQLite helper for the database "Test", which holds a groups table and a
 * Contact table that links each contact to a group by the group's name text. getInstance creates
 * the helper lazily under the class lock.
 */
package com.calrazo.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "Test";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "groups";
	private static final String TABLE_NAME_CONTACT = "Contact";
	private static OpenHelper _instance = null;
	OpenHelper(final Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);

	}
	/**
	 * The first caller's Context is kept, and later calls return that same instance whatever ctx
	 * they pass.
	 */
	public static synchronized OpenHelper getInstance(final Context ctx) {
		if (_instance == null) {
			_instance = new OpenHelper(ctx);
		}

		return _instance;
	}
	//helps to create database and tables in it
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because name is UNIQUE, inserting a duplicate group name fails; Contact has no key, so
		// duplicate rows are allowed and groupname is not checked against groups.
		db.execSQL("CREATE TABLE " + TABLE_NAME + "("+ "id INTEGER PRIMARY KEY, "+ "name TEXT UNIQUE" + ")");
		db.execSQL("CREATE TABLE " + TABLE_NAME_CONTACT + "("+ "name TEXT, "+ "number TEXT, "+ "groupname TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables before recreating them, so all stored groups and
		// contacts are lost.
		Log.w("Example","Upgrading database, this will drop tables and recreate.");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CONTACT);
		onCreate(db);
	}

}
