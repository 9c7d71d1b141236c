/*
 * Builds the JSON request for the addFriendOpJs server operation from the base device fields plus
 * the user's uuid and the friend's uuid, email and mobile phone.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendRequestForm extends BaseRequestForm{

	private String uuid;
	
	private String friendUuid;
	
	private String email;
	
	private String mobilePhone;
	
	public AddFriendRequestForm(Context context) {
		super(context);
	}
	
	@Override
	public JSONObject transferJSONObject() throws JSONException {
		// The base form supplies deviceId and version and may look up and cache the device id
		// first.
		JSONObject jsonObj = super.transferJSONObject();
		jsonObj.putOpt("op", "addFriendOpJs");
		// putOpt leaves out a key when its value is null, so any identifier that was not set is
		// simply missing from the request.
		jsonObj.putOpt("uuid", uuid);
		jsonObj.putOpt("friendUuid", friendUuid);
		jsonObj.putOpt("email", email);
		jsonObj.putOpt("mobilePhone", mobilePhone);
		return jsonObj;
	}


	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getFriendUuid() {
		return friendUuid;
	}

	public void setFriendUuid(String friendUuid) {
		this.friendUuid = friendUuid;
	}

	public String getEmail() {
		return email;
	}


	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

}
