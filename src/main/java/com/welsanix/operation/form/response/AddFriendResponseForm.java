/*
 * Parses the reply to an add-friend request. It reads the new friend's uuid, username, email and
 * phone after the base class has parsed status and errorCode.
 */
package com.welsanix.operation.form.response;

import org.json.JSONException;

public class AddFriendResponseForm extends BaseResponseForm {

	private String friendUuid;
	private String username;
	private String email;
	private String mobilePhone;
	public AddFriendResponseForm(String response) throws JSONException{
		super(response);
		// optString returns an empty string for a missing key, so these getters return "" rather
		// than null when a field is absent.
		this.friendUuid = jsonResponse.optString("friendUuid");
		this.username = jsonResponse.optString("username");
		this.email = jsonResponse.optString("email");
		this.mobilePhone = jsonResponse.optString("mobilePhone");
		
	}
	
	public String getFriendUuid() {
		return friendUuid;
	}
	public String getUsername() {
		return username;
	}
	public String getEmail() {
		return email;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	
	
	
}
