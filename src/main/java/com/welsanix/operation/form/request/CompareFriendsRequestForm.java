/*
 * Builds the compareFriendsOpJs request from the user's uuid, a uuid string for the friends to
 * compare, and an optional list of contacts turned into JSON objects. Each contact sends its id
 * and username plus the phone and email values from ContactUser.uploadPhones and uploadEmails.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import com.welsanix.model.ContactUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompareFriendsRequestForm extends BaseRequestForm {

	private String uuid;

	private List<ContactUser> contacts;
	
	private String compareFriendUuids;

	public CompareFriendsRequestForm(Context context) {
		super(context);
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		JSONObject jsonObj = super.transferJSONObject();
		jsonObj.putOpt("op", "compareFriendsOpJs");
		jsonObj.putOpt("uuid", uuid);
		// Sent under the key "uuids", exactly as the caller formatted the string.
		jsonObj.putOpt("uuids", compareFriendUuids);

		// If contacts is null, no "users" key is sent. An empty list sends an empty array.
		if (contacts != null) {
			JSONArray contactArray = new JSONArray();
			for (int i = 0; i < contacts.size(); i++) {
				ContactUser contact = contacts.get(i);

				JSONObject jsonContact = new JSONObject();

				jsonContact.put("contactId", contact.getContactId());
				jsonContact.put("username", contact.getUsername());
				jsonContact.put("mobilePhone", contact.uploadPhones());
				jsonContact.put("email", contact.uploadEmails());

				// Each JSON entry sits at the same index as its contact, so a list of three
				// contacts gives array indexes 0 to 2.
				contactArray.put(i, jsonContact);
			}

			jsonObj.putOpt("users", contactArray);
		}

		return jsonObj;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCompareFriendUuids() {
		return compareFriendUuids;
	}

	public void setCompareFriendUuids(String compareFriendUuids) {
		this.compareFriendUuids = compareFriendUuids;
	}

	public List<ContactUser> getContacts() {
		return contacts;
	}

	public void setContacts(List<ContactUser> contacts) {
		this.contacts = contacts;
	}

}
