/*
 * Watches for contact changes and handles each contact whose id is above the highest id seen so
 * far. If that contact's phone or email matches a favorite entry that has no contact yet, it links
 * the contact to that entry; otherwise it inserts a new favorite built from the contact. The
 * watermark iMaxContactId starts from the stored maximum and moves up with each row read, so a
 * contact is not processed twice. The list of unlinked favorites is fetched once per change and
 * shrinks as matches are used, so within one change each favorite is linked at most once.
 */
package com.welsanix.observer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

import com.welsanix.database.enums.FavirateEnums.SearchSpecify;
import com.welsanix.database.enums.FavirateEnums.TypeCol;
import com.welsanix.database.enums.FavirateEnums.TypeSys;
import com.welsanix.database.enums.FavirateEnums.UpdateSpecify;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.ContactUser;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.PhoneUtil;
import com.welsanix.util.StringsUtil;

import java.util.List;

public class ContactObserver extends ContentObserver {
	private ContentResolver mResolver;
	/**
	 * Highest contact id already handled; the query asks only for ids above it.
	 */
	private int iMaxContactId;
	private FavirateUtil favirateUtil;

	private static final String[] PROJECTION = { Contacts._ID };

	public ContactObserver(EventHandler handler, Context context) {
		super(handler);
		mResolver = context.getContentResolver();
		favirateUtil = new FavirateUtil(context);
		iMaxContactId = favirateUtil.getMaxContactId();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		// Rows are sorted by _ID in ascending order, so the watermark ends at the largest new id;
		// for example, with a watermark of 40 and new rows 41 and 43, it ends at 43.
		Cursor cursor = mResolver.query(Contacts.CONTENT_URI, PROJECTION,
				Contacts._ID + " > " + iMaxContactId, null, Contacts._ID);
		if (cursor != null && cursor.getCount() > 0) {
			List<FavirateModel> listNotContactUsers = favirateUtil
					.searchFavirate(null, SearchSpecify.notContactUser);
			while (cursor.moveToNext()) {
				int contactId = cursor.getInt(0);
				// Moved per row, so the next change starts after the last row read.
				iMaxContactId = contactId;
				ContactUser contactUser = favirateUtil.getContact(contactId);
				// With no unlinked favorites left, every new contact becomes a new favorite
				// without any matching.
				if (listNotContactUsers == null || listNotContactUsers.isEmpty()) {
					newFavirate(contactUser);
					continue;
				}

				// Stays false only when no phone or email matched, and in that case a new favorite
				// is inserted.
				Boolean existFavirate = false;
				List<String> listPhone = contactUser.getListPhones();
				if (listPhone != null && !listPhone.isEmpty()) {
					// The break leaves only the favorite loop, so each phone number claims at most
					// one favorite; removing that favorite just before the break is harmless
					// because the iteration stops at once.
					for (String locPhone : listPhone) {
						for (FavirateModel notContactFavirate : listNotContactUsers) {
							if (PhoneUtil.isMatch(locPhone,
									notContactFavirate.getPhone())) {
								existFavirate = true;
								listNotContactUsers
										.remove(notContactFavirate);
								updateFavirate(notContactFavirate, contactUser);
								break;
							}
						}
					}
				}
				List<String> listEmail = contactUser.getListEmails();
				if (listEmail != null && !listEmail.isEmpty()) {
					for (String locEmail : listEmail) {
						// Empty emails are skipped so they do not match favorites whose email is
						// also empty.
						if (StringsUtil.isEmpty(locEmail)) {
							continue;
						}
						for (FavirateModel notContactFavirate : listNotContactUsers) {
							if (locEmail.equals(notContactFavirate.getEmail())) {
								existFavirate = true;
								listNotContactUsers
										.remove(notContactFavirate);
								updateFavirate(notContactFavirate, contactUser);
								break;
							}
						}
					}
				}
				if (false == existFavirate) {
					newFavirate(contactUser);
				}
			}
		}
		// Closed whether or not it had rows.
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Copies the contact's id and name onto the favorite. It lowers typecol and typesys to the
	 * contact value when they are larger and never raises them. It sets a default email or phone
	 * only when the contact has exactly one, then saves the favorite's contact info.
	 */
	private void updateFavirate(FavirateModel favirate, ContactUser contactUser) {
		if (favirate != null) {
			favirate.setContactId(contactUser.getContactId());
			favirate.setLocUsername(contactUser.getUsername());
			if (favirate.getTypecol() > TypeCol.contact.getValue()) {
				favirate.setTypecol(TypeCol.contact.getValue());
			}
			if (favirate.getTypesys() > TypeSys.contact.getValue()) {
				favirate.setTypesys(TypeSys.contact.getValue());
			}
			if (contactUser.getListEmails() != null
					&& contactUser.getListEmails().size() == 1) {
				favirate.setDefaultEmail(contactUser.getListEmails().get(0));
			}
			if (contactUser.getListPhones() != null
					&& contactUser.getListPhones().size() == 1) {
				favirate.setDefaultPhone(contactUser.getListPhones().get(0));
			}

			favirateUtil.updateFavirate(favirate, UpdateSpecify.contactInfo);
		}
	}

	/**
	 * Used when a contact matched no existing favorite.
	 */
	private void newFavirate(ContactUser contactUser) {
		FavirateModel favirate = contactUser.convertFavirate();
		favirateUtil.insertFavirate(favirate);
	}
}
