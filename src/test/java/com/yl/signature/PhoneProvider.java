package com.yl.signature;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/**
 * The phone's contacts (phone rows) and call log as the system providers serve them, kept in an in-memory
 * SQLite table so that the app's projections, selections, sort orders and deletes apply as on a phone.
 * Tests seed it through the ContentResolver with {@link #install()} first.
 */
public class PhoneProvider extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers the provider for the contacts and the call-log authorities. */
	public static void install() {
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
	}

	/** Installs the provider with one contact a name and number pair (ids 1, 2, ...), loaded as the app's start loads them. */
	public static void installContacts(String... namesAndNumbers) {
		install();
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		for (int i = 0; i < namesAndNumbers.length; i += 2) {
			addPhone(app.getContentResolver(), String.valueOf(i / 2 + 1), namesAndNumbers[i], namesAndNumbers[i + 1]);
		}
		com.yl.signature.utils.ContactsHelper.getInstance(app).startLoadContacts(null);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, " + Phone.CONTACT_ID + " TEXT, "
				+ Phone.DISPLAY_NAME + " TEXT, " + Phone.NUMBER + " TEXT)");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, " + CallLog.Calls.NUMBER + " TEXT, "
				+ CallLog.Calls.CACHED_NAME + " TEXT, " + CallLog.Calls.TYPE + " INTEGER, " + CallLog.Calls.DATE
				+ " INTEGER, " + CallLog.Calls.DURATION + " INTEGER)");
		return true;
	}

	private static String table(Uri uri) {
		return CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "phones";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return db.query(table(uri), projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** Seeds one phone row of a contact. */
	public static void addPhone(android.content.ContentResolver cr, String contactId, String name, String number) {
		ContentValues v = new ContentValues();
		v.put(Phone.CONTACT_ID, contactId);
		v.put(Phone.DISPLAY_NAME, name);
		v.put(Phone.NUMBER, number);
		cr.insert(Phone.CONTENT_URI, v);
	}

	/** Seeds one call of the system call log. */
	public static void addCall(android.content.ContentResolver cr, String number, String name, int type, long date) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.CACHED_NAME, name);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.DURATION, 60);
		cr.insert(CallLog.Calls.CONTENT_URI, v);
	}
}
