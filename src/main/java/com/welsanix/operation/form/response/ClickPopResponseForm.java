/*
 * Parses a reply that holds a list of recommended users. Each element of the "userList" array
 * becomes a SystemUser with uuid, username, email and phone.
 */
package com.welsanix.operation.form.response;

import com.welsanix.model.SystemUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击推荐返回
 * @ClassName: ClickPopResponseForm 
 */
public class ClickPopResponseForm extends BaseResponseForm{

	private List<SystemUser> userList;
	public ClickPopResponseForm( String response) throws JSONException {
		super(response);
		JSONArray arrayUsers = jsonResponse.optJSONArray("userList");
		// When "userList" is absent the list stays null, not empty, so callers must check for
		// null. An empty array gives an empty list.
		if(arrayUsers != null){
			this.userList = new ArrayList<SystemUser>();
			for(int i=0;i<arrayUsers.length();i++){
				// getJSONObject throws JSONException if an element is not an object, and that
				// aborts the whole parse.
				JSONObject jsonUser = arrayUsers.getJSONObject(i);
				SystemUser systemUser = new SystemUser();
				systemUser.setUuid(jsonUser.optString("uuid"));
				systemUser.setUsername(jsonUser.optString("username"));
				systemUser.setEmail(jsonUser.optString("email"));
				systemUser.setPhone(jsonUser.optString("mobilePhone"));
				userList.add(systemUser);
			}
		}

	}
	public List<SystemUser> getUserList() {
		return userList;
	}


}
