/*
 * Reads the device address book through the ContentResolver taken from the context at
 * construction. The listing and search methods query the contacts or data tables for matching ids,
 * then call getListPhones and getListEmails for each id, so every returned contact costs two
 * further queries. listContacts with an id and a limit, together with countAfterContact, supports
 * paging by contact id. Searches return null for a null or blank key and an empty list when
 * nothing matches; both listContacts methods return null when the query gives no cursor.
 */
package com.welsanix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.welsanix.model.ContactUser;

import java.util.ArrayList;
import java.util.List;

public class ContactUtil {

	// 联系人提供者  
    private ContentResolver resolver;
    
    protected Context context;
	
	public ContactUtil(Context context){
		super();
		this.context = context;
		resolver = context.getContentResolver();
	}
	
	/**
	 * Loads every contact in _ID order. The name is read through PhoneLookup.DISPLAY_NAME, which
	 * names the same display_name column as the Contacts table.
	 */
	public List<ContactUser> listContacts(){
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null,null, ContactsContract.Contacts._ID);
		if(cursor != null){
			List<ContactUser> contactUsers = new ArrayList<ContactUser>();
			while(cursor.moveToNext()){
				ContactUser contact = new ContactUser();
				
				int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				String name = cursor.getString(nameFieldColumnIndex);
				int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				contact.setContactId(contactId);
				contact.setUsername(name);
				
				// query phones
				contact.setListPhones(getListPhones(contactId));
				
				// query emails
				contact.setListEmails(getListEmails(contactId));
				
				
				contactUsers.add(contact);
			}
			// The cursor is closed only after all rows, and the phone and email lookups for each
			// row, are done.
			cursor.close();
			return contactUsers;
		}
		else
			return null;
	}
	
	public List<ContactUser> listContacts(int afterContactId, int limitCount){
		// Returns at most limitCount contacts with an id greater than afterContactId, in id order.
		String where = ContactsContract.Contacts._ID+">"+afterContactId;
		// The row limit is carried on the sort-order string. For example, afterContactId 120 and
		// limitCount 50 return up to 50 contacts from id 121 upward; the next page passes the last
		// id received.
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, where,null, ContactsContract.Contacts._ID+" limit "+limitCount);
		if(cursor != null){
			List<ContactUser> contactUsers = new ArrayList<ContactUser>();
			while(cursor.moveToNext()){
				ContactUser contact = new ContactUser();
				
				int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				String name = cursor.getString(nameFieldColumnIndex);
				int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				contact.setContactId(contactId);
				contact.setUsername(name);
				// query phones
				contact.setListPhones(getListPhones(contactId));
				
				// query emails
				contact.setListEmails(getListEmails(contactId));
				
				contactUsers.add(contact);
			}
			cursor.close();
			return contactUsers;
		}
		else
			return null;
	}
	
	/**
	 * Counts contacts with a larger id, projecting only _ID, and returns 0 when no cursor comes
	 * back. After a page ending at id 120, it tells how many contacts remain.
	 */
	public int countAfterContact(int contactId) {
		String[] projection = new String[] {
				ContactsContract.Contacts._ID
			};
		String where = ContactsContract.Contacts._ID+">"+contactId;
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, projection, where, null, ContactsContract.Contacts._ID);
		int iCount;
		if (cursor == null)
			iCount = 0;
		else {
			iCount = cursor.getCount();
			cursor.close();
		}
		return iCount;
	}
 
	/**
	 * Matches the trimmed name exactly against display names. Each result gets the name as passed,
	 * untrimmed, as its username.
	 */
	public List<ContactUser> getContactsByName(String name){
		List<ContactUser> lsContacts = new ArrayList<ContactUser>();
		
		if(name == null || "".equals(name.trim())) {
			return null;
		}	
		StringBuffer where = new StringBuffer();
		where.append(ContactsContract.Contacts.DISPLAY_NAME);
		where.append(" = ");
		where.append("?");
		// The name is bound as a selection argument, so quotes in it do not change the SQL.
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID}, where.toString(), new String[]{name.trim()}, null);
		while(cursor.moveToNext()){
			ContactUser contact = new ContactUser();
			int contactId=cursor.getInt(0);
			contact.setContactId(contactId);
			contact.setUsername(name);
			contact.setListPhones(getListPhones(contactId));
			contact.setListEmails(getListEmails(contactId));
			lsContacts.add(contact);
		}
		cursor.close();
		return lsContacts;
	}
	
	public List<ContactUser> getContactsByPhone(String phone) {
		if(phone == null || "".equals(phone.trim())){
			return null;
		}
		
		List<ContactUser> lsContacts = new ArrayList<ContactUser>();
		
		// The encoded number is appended as a path segment of the PhoneLookup filter URI, so the
		// provider does the number matching rather than a plain string compare.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
		String[] projection = new String[] {
			ContactsContract.PhoneLookup._ID,
			ContactsContract.PhoneLookup.DISPLAY_NAME
		};
		Cursor curPhone = context.getContentResolver().query(uri, projection, null, null, null);
		while(curPhone.moveToNext()) {
			int contactId = curPhone.getInt(0);
			String displayName = curPhone.getString(1);
			ContactUser contactUser = new ContactUser();
			contactUser.setContactId(contactId);
			contactUser.setUsername(displayName);
			contactUser.setListPhones(getListPhones(contactId));
			contactUser.setListEmails(getListEmails(contactId));
			lsContacts.add(contactUser);
		}
		curPhone.close();
		return lsContacts;
	}
	
	public List<ContactUser> getContactsByEmail(String email) {
		if (email == null || "".equals(email.trim())) {
			return null;
		}

		List<ContactUser> lsContacts = new ArrayList<ContactUser>();
		// trim() on the stored column, together with trimming the argument, makes leading and
		// trailing spaces on either side irrelevant to the match.
		StringBuffer where = new StringBuffer();
		// search for sqlLite
		where.append("trim(");
		where.append(ContactsContract.CommonDataKinds.Email.DATA);
		where.append(")");
		where.append(" = ");
		where.append("?");
		String[] columns = new String[] {
				ContactsContract.CommonDataKinds.Email.CONTACT_ID, // 0
				ContactsContract.CommonDataKinds.Email.DISPLAY_NAME // 1
		};
		Cursor curEmail = resolver
				.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						columns, where.toString(), new String[] { email.trim() }, null);
		// A contact whose address is stored on several email rows is added once per row.
		while (curEmail.moveToNext()) {
			int contactId = curEmail.getInt(0);
			String displayName = curEmail.getString(1);
			ContactUser contactUser = new ContactUser();
			contactUser.setContactId(contactId);
			contactUser.setUsername(displayName);
			contactUser.setListPhones(getListPhones(contactId));
			contactUser.setListEmails(getListEmails(contactId));
			lsContacts.add(contactUser);
		}
		curEmail.close();
		return lsContacts;
	}
	
	/**
	 * getDisplayName serves as the existence check: null means there is no contact with that id,
	 * and then no phone or email query runs.
	 */
	public ContactUser getContact(int contactId) {
		String displayName = getDisplayName(contactId);
		if(displayName == null) {
			return null;
		}
		else {
			ContactUser contactUser = new ContactUser();
			contactUser.setContactId(contactId);
			contactUser.setUsername(displayName);
			contactUser.setListPhones(getListPhones(contactId));
			contactUser.setListEmails(getListEmails(contactId));
			return contactUser;
		}
	}
	
	/**
	 * Returns one address per email data row of the contact, in provider order, or an empty list
	 * when there are none.
	 */
	public List<String> getListEmails(int contactId) {
		List<String> listEmails = new ArrayList<String>();
		String[] columns = new String[] { ContactsContract.CommonDataKinds.Email.DATA // 0
		};
		Cursor curEmails = resolver
				.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						columns, ContactsContract.CommonDataKinds.Email.CONTACT_ID
								+ "=" + contactId, null, null);
		while (curEmails.moveToNext()) {
			listEmails.add(curEmails.getString(0));
		}
		curEmails.close();
		return listEmails;
	}
	
	/**
	 * Returns one number per phone data row of the contact, as stored, or an empty list when there
	 * are none.
	 */
	public List<String> getListPhones(int contactId) {
		List<String> listPhones = new ArrayList<String>();
		String[] columns = new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER // 0
		};
		Cursor curPhone = resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				columns,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
				null, null);
		while (curPhone.moveToNext()) {
			listPhones.add(curPhone.getString(0));
		}
		curPhone.close();
		return listPhones;
	}
	
	/**
	 * Reads only the first matching row. Returns null when the cursor is null or has no row.
	 */
	public String getDisplayName(int contactId) {
		String[] columns = new String[] {
				ContactsContract.Contacts.DISPLAY_NAME // 0
		};
		StringBuffer where = new StringBuffer();
		where.append(ContactsContract.Contacts._ID);
		where.append(" = ");
		where.append(contactId);
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
				columns, where.toString(), null, null);
		String displayName = null;
		if (cursor == null)
			displayName = null;
		else {
			if (cursor.moveToNext())
				displayName = cursor.getString(0);
			cursor.close();
		}
		return displayName;
	}
}
