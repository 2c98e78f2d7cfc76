package com.calrazo.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the remembered user name and password in a table of its own, so that the launcher can
 * go straight to the home screen.
 */
public class StoreCredentials extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "Credentials";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "credentials";

	public StoreCredentials(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME + "(id INTEGER PRIMARY KEY, name TEXT, password TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(String name, String password) {
		getWritableDatabase().execSQL("INSERT INTO " + TABLE_NAME + "(name, password) VALUES (?, ?)",
				new Object[] { name, password });
	}

	public void deleteAll() {
		getWritableDatabase().delete(TABLE_NAME, null, null);
	}

	/** The remembered user names, oldest first. */
	public List<String> selectAll() {
		List<String> names = new ArrayList<String>();
		Cursor cursor = selectUser();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}

	/** The remembered users, with the columns "name" and "password". */
	public Cursor selectUser() {
		return getReadableDatabase().query(TABLE_NAME, new String[] { "name", "password" },
				null, null, null, null, "id");
	}
}
