/*
 * Parses a friend comparison reply into three lists: friends to delete, friends to add, and
 * contacts that match system users. Each list is built from its own JSON array. A list is left
 * null when its array is missing and is empty when its array is empty.
 */
package com.welsanix.operation.form.response;

import com.welsanix.model.SystemContactUser;
import com.welsanix.model.SystemUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompareFriendsResponseForm extends BaseResponseForm{
	/**
	 * Built from "delFriends". Each entry carries only a uuid, and its other SystemUser fields
	 * stay unset.
	 */
	private List<SystemUser> delFriends;
	/**
	 * Built from "addFriends", with uuid, email, phone and username for each entry.
	 */
	private List<SystemUser> addFriends;
	/**
	 * Built from "systemUsers". Each entry links a local contact id to the matching system user's
	 * details.
	 */
	private List<SystemContactUser> systemUsers;

	public CompareFriendsResponseForm(String response)throws JSONException {
		super(response);
		JSONArray arrayDelFriends = jsonResponse.optJSONArray("delFriends");
		if(arrayDelFriends != null){
			delFriends = new ArrayList<SystemUser>();
			for(int i=0;i<arrayDelFriends.length();i++){
				JSONObject jsonDelFriend = arrayDelFriends.getJSONObject(i);
				SystemUser delFriend = new SystemUser();
				delFriend.setUuid(jsonDelFriend.optString("uuid"));
				delFriends.add(delFriend);
			}
		}
		JSONArray arrayAddFriends = jsonResponse.optJSONArray("addFriends");
		if(arrayAddFriends!= null){
			addFriends = new ArrayList<SystemUser>();
			for(int i=0;i<arrayAddFriends.length();i++){
				JSONObject jsonAddFriend = arrayAddFriends.getJSONObject(i);
				SystemUser addSystemUser = new SystemUser();
				addSystemUser.setUuid(jsonAddFriend.optString("uuid"));
				addSystemUser.setEmail(jsonAddFriend.optString("email"));
				addSystemUser.setPhone(jsonAddFriend.optString("mobilePhone"));
				addSystemUser.setUsername(jsonAddFriend.optString("username"));
				addFriends.add(addSystemUser);
			}
		}
		// In this array, "username" holds the local contact name and "systemUsername" holds the
		// system account name. The two are stored in separate setters below.
		JSONArray arraySystemContacts = jsonResponse.optJSONArray("systemUsers");
		if(arraySystemContacts != null){
			systemUsers = new ArrayList<SystemContactUser>();
			for(int i=0;i<arraySystemContacts.length();i++){
				JSONObject jsonSystemContact = arraySystemContacts.getJSONObject(i);
				SystemContactUser sysContact = new SystemContactUser();
				sysContact.setContactId(jsonSystemContact.optString("contactId"));
				// The local name is filled from the "username" key, not from "systemUsername".
				sysContact.setLocUserame(jsonSystemContact.optString("username"));
				sysContact.setUuid(jsonSystemContact.optString("uuid"));
				sysContact.setSysUsername(jsonSystemContact.optString("systemUsername"));
				sysContact.setSysEmail(jsonSystemContact.optString("email"));
				sysContact.setSysPhone(jsonSystemContact.optString("mobilePhone"));
				systemUsers.add(sysContact);
			}
		}

	}
	public List<SystemUser> getDelFriends() {
		return delFriends;
	}
	public List<SystemUser> getAddFriends() {
		return addFriends;
	}

	public List<SystemContactUser> getSystemUsers() {
		return systemUsers;
	}
	
}
