/*
 * Builds the forwardMessageOpJs request: who forwards, to which receiver, which message and with
 * what send type, plus local contacts. Each contact is sent as its username and the emails and
 * phones from uploadEmails and uploadPhones, under keys that start with "loc". The scalar fields
 * are set through setters, and putOpt drops any that are null.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import com.welsanix.model.ContactUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForwardMessageRequestForm extends BaseRequestForm {
	
	private String uuid;
	
	private String receiverUuid;
	
	private String messageId;
	
	private String sendType;
	
	private List<ContactUser> locUsers;
	
	public ForwardMessageRequestForm(Context context) {
		super(context);
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		JSONObject jsonObj = super.transferJSONObject();
		jsonObj.putOpt("op", "forwardMessageOpJs");
		jsonObj.putOpt("uuid", uuid);
		jsonObj.putOpt("receiverUuid", receiverUuid);
		jsonObj.putOpt("messageId", messageId);
		jsonObj.putOpt("sendType", sendType);
		
		// Unlike the contact list in the compare-friends request, "locUsers" is always present. It
		// is an empty array when locUsers is null or empty.
		JSONArray arrayLocUsers = new JSONArray();
		if (locUsers != null && !locUsers.isEmpty()) {
			for(int i=0; i< locUsers.size(); i++) {
				JSONObject jsonContact = new JSONObject();
				
				ContactUser contact = locUsers.get(i);
				
				jsonContact.putOpt("locUsername", contact.getUsername());
				jsonContact.putOpt("locEmail", contact.uploadEmails());
				jsonContact.putOpt("locMobilePhone", contact.uploadPhones());
				
				// The array index matches the contact's position in locUsers.
				arrayLocUsers.put(i, jsonContact);
			}
		}
		
		jsonObj.putOpt("locUsers", arrayLocUsers);
		
		return jsonObj;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getReceiverUuid() {
		return receiverUuid;
	}

	public void setReceiverUuid(String receiverUuid) {
		this.receiverUuid = receiverUuid;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public List<ContactUser> getLocUsers() {
		return locUsers;
	}

	public void setLocUsers(List<ContactUser> locUsers) {
		this.locUsers = locUsers;
	}

}
