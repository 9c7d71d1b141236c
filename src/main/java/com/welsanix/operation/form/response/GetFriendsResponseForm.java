/*
 * Parses a friends-list reply into SystemUser objects. Each friend gets a uuid, email, phone and
 * username. The list can be replaced later through the setter.
 */
package com.welsanix.operation.form.response;

import com.welsanix.model.SystemUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendsResponseForm extends BaseResponseForm{

	private List<SystemUser> friendsList;
	public GetFriendsResponseForm(String response) throws JSONException{
		super(response);
		JSONArray arrayFriends = jsonResponse.optJSONArray("friendsList");
		// The list is created before the null check, so a reply with no "friendsList" array still
		// gives an empty, non-null list.
		friendsList = new ArrayList<SystemUser>();
		if(arrayFriends != null)
		for(int i=0;i<arrayFriends.length();i++){
			JSONObject jsonFriend = arrayFriends.getJSONObject(i);
			SystemUser friendModel = new SystemUser();
			
						friendModel.setUuid(jsonFriend.optString("uuid"));
						friendModel.setEmail(jsonFriend.optString("email"));
						friendModel.setPhone(jsonFriend.optString("mobilePhone"));
						friendModel.setUsername(jsonFriend.optString("username"));
						friendsList.add(friendModel);
		}
	}
	public List<SystemUser> getFriendsList() {
		return friendsList;
	}
	/**
	 * Replaces the parsed list outright. Later calls to getFriendsList return whatever was set
	 * here, including null.
	 */
	public void setFriendsList(List<SystemUser> friendsList) {
		this.friendsList = friendsList;
	}


	

}
