package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Stand-in for the phone's contacts provider (com.android.contacts), which Robolectric lacks. It
 * answers the ContactsContract queries of the app (contacts, phones, emails, phone lookup) from an
 * in-memory SQLite database filled from a contacts file, one contact a line:
 * {@code name;phone,phone;email,email}. The queries' own selections run as SQL on it.
 */
public class ContactsProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts(_id integer primary key autoincrement, display_name text)");
		// data1 is the number or the address; an email's own display name (data4) is left empty
		for (String table : new String[] { "phones", "emails" }) {
			db.execSQL("CREATE TABLE " + table + "(_id integer primary key autoincrement, contact_id integer, data1 text, data4 text, display_name text)");
		}
		return true;
	}

	/** Adds the contacts of a file, one {@code name;phones;emails} a line. */
	public void load(File contactsFile) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(contactsFile), "UTF-8"));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.trim().length() > 0) {
					add(line);
				}
			}
		} finally {
			reader.close();
		}
	}

	/** Adds one contact, {@code name;phone,phone;email,email}, and tells the observers. */
	public long add(String line) {
		String[] parts = (line + ";;").split(";", -1);
		String name = parts[0].trim();
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		long id = db.insert("contacts", null, contact);
		insertData("phones", id, name, parts[1]);
		insertData("emails", id, name, parts[2]);
		getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		return id;
	}

	private void insertData(String table, long contactId, String name, String list) {
		for (String value : list.split(",")) {
			if (value.trim().length() > 0) {
				ContentValues row = new ContentValues();
				row.put("contact_id", contactId);
				row.put("data1", value.trim());
				row.put("display_name", name);
				db.insert(table, null, row);
			}
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath();
		if (path.startsWith("/phone_lookup/")) {
			String number = uri.getLastPathSegment();
			Cursor phones = db.query("phones", new String[] { "contact_id", "data1", "display_name" }, null, null, null, null, "contact_id");
			MatrixCursor found = new MatrixCursor(projection);
			while (phones.moveToNext()) {
				if (PhoneNumberUtils.compare(number, phones.getString(1))) {
					Object[] row = new Object[projection.length];
					for (int i = 0; i < projection.length; i++) {
						// Every column but _ID gets the display name here; the platform's phone
						// lookup fills each column, such as NUMBER, with its own value.
						row[i] = ContactsContract.PhoneLookup._ID.equals(projection[i]) ? phones.getLong(0) : phones.getString(2);
					}
					found.addRow(row);
				}
			}
			phones.close();
			return found;
		}
		String table = path.equals("/data/phones") ? "phones" : path.equals("/data/emails") ? "emails" : path.equals("/contacts") ? "contacts" : null;
		if (table == null) {
			return null;
		}
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stores nothing and gives null, unlike the platform provider, which adds the row.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
