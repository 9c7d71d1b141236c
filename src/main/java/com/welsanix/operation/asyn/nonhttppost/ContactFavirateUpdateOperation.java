/*
 * Reconciles stored favorites with the device contact list, then registers the contact service
 * through the application. doBefore copies all contacts into listAllContacts. doLocalOp then goes
 * through every stored favorite: it refreshes those already tied to a contact id and tries to tie
 * the rest by phone, then by email. Each contact matched along the way is removed from that copy.
 * The contacts still left at the end were claimed by no favorite, and each becomes a new favorite.
 * listAllContacts is therefore working state shared by all the helpers.
 */
package com.welsanix.operation.asyn.nonhttppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.ContactUser;
import com.welsanix.operation.LocalOperation;
import com.welsanix.util.ContactUtil;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.StringsUtil;

import java.util.List;

public class ContactFavirateUpdateOperation extends LocalOperation {
	private static final String TAG = "ContactFavirateUpdateOperation";
	private FavirateUtil favirateUtil;
	/**
	 * Copy of the device contacts that shrinks as favorites claim them; whatever remains is
	 * inserted as new favorites.
	 */
	private List<ContactUser> listAllContacts;

	public ContactFavirateUpdateOperation(Context context, EventHandler handler) {
		super(context, handler);
		favirateUtil = new FavirateUtil(context);
	}

	@Override
	protected void doBefore() {
		ContactUtil contactUtil = new ContactUtil(context);
		listAllContacts = contactUtil.listContacts();
	}

	@Override
	protected void doLocalOp() {
		List<FavirateModel> listFavirate = favirateUtil.searchFavirate(null, FavirateEnums.SearchSpecify.all);
		if (listFavirate != null) {
			// Items are taken from the head and removed, so the list is drained and each favorite
			// is handled once.
			while (!listFavirate.isEmpty()) {
				FavirateModel favirate = listFavirate.get(0);
				listFavirate.remove(0);
				if (favirate.getContactId() != 0) {
					updateContact(favirate);
				} else {
					// For a favorite with no contact id, an email match is tried only when the
					// phone lookup found no contact.
					boolean updated = updateFavirateByPhone(favirate);
					if (!updated) {
						updateFavirateByEmail(favirate);
					}
				}
			}
			// Runs only after every favorite has claimed its contacts, and only when the favorite
			// search returned a list, even an empty one.
			if (listAllContacts != null && !listAllContacts.isEmpty()) {
				for (ContactUser contactUser : listAllContacts) {
					addNewContactFavirate(contactUser);
				}
			}
		}

	}

	/**
	 * Builds a ContactUser that holds only the id and removes it from the copy; whether it matches
	 * an entry depends on ContactUser's equality.
	 */
	private void removeContact(int contactId) {
		ContactUser contactUser = new ContactUser();
		contactUser.setContactId(contactId);
		removeContact(contactUser);
	}

	private void removeContact(ContactUser contactUser) {
		if (listAllContacts != null) {
			listAllContacts.remove(contactUser);
		}
	}

	/**
	 * Registers the contact service once the sync ends, whether or not any favorite changed.
	 */
	@Override
	protected void doFinal() {
		((FengxinApplication) context.getApplicationContext()).registerContactService();
	}

	private void updateContact(FavirateModel favirate) {// 此方法包括一些删除操作
		// 先删除，表明此已经有了联系人
		removeContact(favirate.getContactId());
		String localUserName = favirateUtil.getDisplayName(favirate.getContactId());
		if (localUserName == null) {// 这里有三个可能：1，联系人删除；2，此联系人中所有电话删除；3，此联系人中所有邮箱删除
			String uuid = favirate.getUuid();
			String email = favirate.getEmail();
			String phone = favirate.getPhone();
			if (StringsUtil.isEmpty(uuid)) {// 此收藏关联无uuid
				if (StringsUtil.isEmpty(email) && StringsUtil.isEmpty(phone)) {// 无邮箱，手机，uuid信息
					favirateUtil.deleteFavirate(favirate.getId());// 删除关联
				} else {
					boolean updated = false;
					if (!StringsUtil.isEmpty(phone)) {
						updated = updateFavirateByPhone(favirate);
					}
					if (!updated && !StringsUtil.isEmpty(email)) {
						updateFavirateByEmail(favirate);
					}
				}
			} else {
				// A favorite with a uuid is kept, but its contact link is cleared: the name,
				// contact id and defaults are emptied, and a contact or recommend type becomes
				// stranger.
				favirate.setLocUsername("");
				favirate.setContactId(0);
				favirate.setDefaultEmail("");
				favirate.setDefaultPhone("");
				if (favirate.getTypecol() == FavirateEnums.TypeCol.contact.getValue() || favirate.getTypecol() == FavirateEnums.TypeCol.recommend.getValue()) {
					favirate.setTypecol(FavirateEnums.TypeCol.stranger.getValue());
				}
				favirateUtil.updateFavirate(favirate, FavirateEnums.UpdateSpecify.contactInfo);
			}
		} else {
			if (!localUserName.equals(favirate.getLocUsername())) {// 联系人名称更改了
				favirate.setLocUsername(localUserName);
				favirateUtil.updateFavirate(favirate, FavirateEnums.UpdateSpecify.locUsername);
			}
			String defaultPhone = favirate.getDefaultPhone();
			List<String> listPhones = favirateUtil.getListPhones(favirate.getContactId());
			if (listPhones != null) {// 联系人电话更改了
				boolean updateDefaultPhone = false;
				// A stored default phone that is no longer among the contact's phones is cleared,
				// unless exactly one phone remains, which then becomes the default. With no
				// default set, a single phone is adopted. For example, default "111" with phones
				// ["222"] gives "222", while phones ["222","333"] give "".
				if (defaultPhone != null && !"".equals(defaultPhone)) {
					if (!listPhones.contains(defaultPhone)) {
						defaultPhone = "";
						updateDefaultPhone = true;
						if (listPhones.size() == 1) {
							defaultPhone = listPhones.get(0);
						}
					}
				} else {
					if (listPhones.size() == 1) {
						updateDefaultPhone = true;
						defaultPhone = listPhones.get(0);
					}
				}
				if (updateDefaultPhone) {
					favirate.setDefaultPhone(defaultPhone);
					favirateUtil.updateFavirate(favirate, FavirateEnums.UpdateSpecify.defaultPhone);
				}
			}
			List<String> listEmails = favirateUtil.getListEmails(favirate.getContactId());
			String defaultEmail = favirate.getDefaultEmail();
			if (listEmails != null) {// 联系人邮箱更改了
				boolean updateDefaultEmail = false;
				// Same rules as for the default phone, applied to emails; a default that is still
				// listed is left unchanged.
				if (defaultEmail != null && !"".equals(defaultEmail)) {
					if (!listEmails.contains(defaultEmail)) {
						defaultEmail = "";
						updateDefaultEmail = true;
						if (listEmails.size() == 1) {
							updateDefaultEmail = true;
							defaultEmail = listEmails.get(0);
						}
					}
				} else {
					if (listEmails.size() == 1) {
						updateDefaultEmail = true;
						defaultEmail = listEmails.get(0);
					}
				}
				if (updateDefaultEmail) {
					favirate.setDefaultEmail(defaultEmail);
					favirateUtil.updateFavirate(favirate, FavirateEnums.UpdateSpecify.defaultEmail);
				}
			}
		}
	}

	private boolean updateFavirateByPhone(FavirateModel favirate) {
		boolean updated = false;
		// Only the first contact with that phone is used. It is removed from the copy so it is not
		// inserted again as a new favorite.
		List<ContactUser> listContact = favirateUtil.getContactsByPhone(favirate.getPhone());
		if (listContact != null && !listContact.isEmpty()) {
			updated = true;
			ContactUser contactUser = listContact.get(0);
			removeContact(contactUser);
			favirate.setContactId(contactUser.getContactId());
			favirate.setLocUsername(contactUser.getUsername());
			List<String> listEmails = contactUser.getListEmails();
			// Defaults are set only when the contact has exactly one email or exactly one phone;
			// otherwise the favorite's current defaults stay.
			if (listEmails != null && listEmails.size() == 1) {
				favirate.setDefaultEmail(listEmails.get(0));
			}
			List<String> listPhones = contactUser.getListPhones();
			if (listPhones != null && listPhones.size() == 1) {
				favirate.setDefaultPhone(listPhones.get(0));
			}
			favirateUtil.updateFavirate(favirate, FavirateEnums.UpdateSpecify.contactInfo);
		}
		return updated;
	}

	private boolean updateFavirateByEmail(FavirateModel favirate) {
		boolean updated = false;
		// Same steps as updateFavirateByPhone, but the contact is found by the favorite's email.
		List<ContactUser> listContact = favirateUtil.getContactsByEmail(favirate.getEmail());
		if (listContact != null && !listContact.isEmpty()) {
			updated = true;
			ContactUser contactUser = listContact.get(0);
			removeContact(contactUser);
			favirate.setContactId(contactUser.getContactId());
			favirate.setLocUsername(contactUser.getUsername());
			List<String> listEmails = contactUser.getListEmails();
			if (listEmails != null && listEmails.size() == 1) {
				favirate.setDefaultEmail(listEmails.get(0));
			}
			List<String> listPhones = contactUser.getListPhones();
			if (listPhones != null && listPhones.size() == 1) {
				favirate.setDefaultPhone(listPhones.get(0));
			}
			favirateUtil.updateFavirate(favirate, FavirateEnums.UpdateSpecify.contactInfo);
		}
		return updated;
	}

	private void addNewContactFavirate(ContactUser contactUser) {
		if (contactUser != null) {
			// A null conversion result is skipped, so nothing is inserted for that contact.
			FavirateModel favirate = contactUser.convertFavirate();
			if (favirate != null) {
				favirateUtil.insertFavirate(favirate);
			}
		}
	}
}
