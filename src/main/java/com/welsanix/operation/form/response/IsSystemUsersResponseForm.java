/*
 * Parses a batch reply that checks contacts against system users. It keeps a top-level uuid and
 * turns each matched entry in the "systemUsers" array into a RecommendUser. Each entry carries the
 * local name, the system name, uuid, email and phone.
 */
package com.welsanix.operation.form.response;

import com.welsanix.model.RecommendUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IsSystemUsersResponseForm extends BaseResponseForm {
	private String uuid;
	private List<RecommendUser> recommendUsers;


	public IsSystemUsersResponseForm(String response) throws JSONException{
		super(response);
		this.uuid = jsonResponse.optString("uuid");
		JSONArray arraySystemUsers = jsonResponse.optJSONArray("systemUsers");
		// recommendUsers stays null when "systemUsers" is missing, so callers must check for null.
		// An empty array gives an empty list.
		if(arraySystemUsers!=null){
			this.recommendUsers = new ArrayList<RecommendUser>();
			for(int i=0;i<arraySystemUsers.length();i++){
				JSONObject jsonSystemUser = arraySystemUsers.getJSONObject(i);
				RecommendUser recommendUser = new RecommendUser();
				// In each entry, "username" is the local contact name, so it goes to
				// setLocUsername. "systemUsername" goes to setUsername.
				recommendUser.setLocUsername(jsonSystemUser.optString("username"));
				recommendUser.setUuid(jsonSystemUser.optString("uuid"));
				recommendUser.setUsername(jsonSystemUser.optString("systemUsername"));
				recommendUser.setEmail(jsonSystemUser.optString("email"));
				recommendUser.setPhone(jsonSystemUser.optString("mobilePhone"));
				recommendUsers.add(recommendUser);
			}
		}
	}

	public String getUuid() {
		return uuid;
	}

	public List<RecommendUser> getRecommendUsers() {
		return recommendUsers;
	}

	

	

}
