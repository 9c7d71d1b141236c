/*
 * Builds the isSystemUserOPSJs request from the user's uuid and a list of contacts. Each contact
 * is sent as its username and the emails and phones from ContactUser.uploadEmails and
 * uploadPhones.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import com.welsanix.model.ContactUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IsSystemUsersRequestForm extends BaseRequestForm{

	private String uuid;
	
	/**
	 * Must be set before transferJSONObject runs, because the loop calls size on it without a null
	 * check.
	 */
	private List<ContactUser> users;
	
	public IsSystemUsersRequestForm(Context context) {
		super(context);
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		JSONObject jsonObj = super.transferJSONObject();
		jsonObj.putOpt("op", "isSystemUserOPSJs");
		jsonObj.putOpt("uuid", uuid);
		
		JSONArray jsonUsers = new JSONArray();
		// An empty list still sends "users" as an empty array. Each entry keeps its contact's list
		// index.
		for(int i=0; i< users.size(); i++) {
			JSONObject jsonUser = new JSONObject();
			
			ContactUser user = users.get(i);
			
			jsonUser.putOpt("username", user.getUsername());
			jsonUser.putOpt("email", user.uploadEmails());
			jsonUser.putOpt("mobilePhone", user.uploadPhones());
			
			jsonUsers.put(i, jsonUser);
		}
		
		jsonObj.putOpt("users", jsonUsers);
		
		return jsonObj;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public List<ContactUser> getUsers() {
		return users;
	}

	public void setUsers(List<ContactUser> users) {
		this.users = users;
	}
}
