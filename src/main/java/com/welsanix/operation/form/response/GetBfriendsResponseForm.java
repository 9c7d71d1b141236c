/*
 * Parses a reply that lists users into SystemUser objects. Each user gets a uuid, email, phone and
 * username.
 */
package com.welsanix.operation.form.response;

import com.welsanix.model.SystemUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBfriendsResponseForm extends BaseResponseForm{

	private List<SystemUser> BFriendsList;
	public GetBfriendsResponseForm(String response) throws JSONException{
		super(response);
		JSONArray bFriends = jsonResponse.optJSONArray("BFriendsList");
		// The list is always created, so getBFriendsList returns an empty list rather than null
		// when "BFriendsList" is missing.
		BFriendsList = new ArrayList<SystemUser>();
		// This if has no braces, and the for loop below is the single statement it guards.
		if(bFriends != null)
		for(int i=0;i<bFriends.length();i++){
			JSONObject jsonBFriend = bFriends.getJSONObject(i);
			SystemUser bFriendModel = new SystemUser();
			
						bFriendModel.setUuid(jsonBFriend.optString("uuid"));
						bFriendModel.setEmail(jsonBFriend.optString("email"));
						bFriendModel.setPhone(jsonBFriend.optString("mobilePhone"));
						bFriendModel.setUsername(jsonBFriend.optString("username"));
						BFriendsList.add(bFriendModel);
		}
	}
	public List<SystemUser> getBFriendsList() {
		return BFriendsList;
	}

	

}
