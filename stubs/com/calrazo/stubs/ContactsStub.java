/*
 * Stand-in for the phone's contact book (the ContactsContract provider), which Robolectric does
 * not have. An in-memory SQLite database of groups, contacts and their data rows (phone numbers
 * and group memberships) answers the queries the screens make; rows go in through insert().
 */
package com.calrazo.stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

public class ContactsStub extends ContentProvider {
	private static final int GROUPS = 1, CONTACTS = 2, CONTACT = 3, DATA = 4, PHONES = 5;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "groups", GROUPS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
		db.execSQL("CREATE TABLE raw_data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
				+ " data1 TEXT, data2 TEXT, data3 TEXT)");
		db.execSQL("CREATE VIEW data AS SELECT d.*, c.display_name FROM raw_data d"
				+ " JOIN raw_contacts c ON c._id = d.contact_id");
		db.execSQL("CREATE VIEW contacts AS SELECT c._id, c.display_name, EXISTS (SELECT 1 FROM raw_data d"
				+ " WHERE d.contact_id = c._id AND d.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number"
				+ " FROM raw_contacts c");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (MATCHER.match(uri)) {
		case GROUPS:
			return db.query("groups", projection, selection, selectionArgs, null, null, sortOrder);
		case CONTACTS:
			return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
		case CONTACT:
			return db.query("contacts", projection, "_id = ?", new String[] { uri.getLastPathSegment() },
					null, null, sortOrder);
		case DATA:
			return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
		case PHONES:
			String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
			args[0] = Phone.CONTENT_ITEM_TYPE;
			if (selectionArgs != null) {
				System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
			}
			return db.query("data", projection,
					"mimetype = ?" + (selection == null ? "" : " AND (" + selection + ")"), args, null, null, sortOrder);
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = MATCHER.match(uri);
		String table = match == GROUPS ? "groups" : match == CONTACTS ? "raw_contacts" : "raw_data";
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI in this stub, whereas Android's contacts provider reports a
		// MIME type for the URIs it serves.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Removes nothing and reports 0 rows in this stub, whereas Android's contacts provider
		// deletes the matching rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Changes nothing and reports 0 rows in this stub, whereas Android's contacts provider
		// updates the matching rows.
		return 0;
	}

	/** Adds a contact with its phone numbers through insert(); returns the contact's id. */
	public static long addContact(ContentResolver resolver, String name, String... numbers) {
		ContentValues contact = new ContentValues();
		contact.put(Contacts.DISPLAY_NAME, name);
		long id = ContentUris.parseId(resolver.insert(Contacts.CONTENT_URI, contact));
		for (String number : numbers) {
			insertData(resolver, id, Phone.CONTENT_ITEM_TYPE, number);
		}
		return id;
	}

	/** Adds a group holding the given contacts through insert(); returns the group's id. */
	public static long addGroup(ContentResolver resolver, String title, long... contactIds) {
		ContentValues group = new ContentValues();
		group.put(Groups.TITLE, title);
		long id = ContentUris.parseId(resolver.insert(Groups.CONTENT_URI, group));
		for (long contactId : contactIds) {
			insertData(resolver, contactId, GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(id));
		}
		return id;
	}

	private static void insertData(ContentResolver resolver, long contactId, String mimetype, String data1) {
		ContentValues row = new ContentValues();
		row.put(Data.CONTACT_ID, contactId);
		row.put(Data.MIMETYPE, mimetype);
		row.put(Data.DATA1, data1);
		resolver.insert(Data.CONTENT_URI, row);
	}
}
