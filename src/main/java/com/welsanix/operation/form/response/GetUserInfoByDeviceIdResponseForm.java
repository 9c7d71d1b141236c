/*
 * Parses a reply that finds a user by device id. It keeps the user's uuid, email, phone, username
 * and binding type.
 */
package com.welsanix.operation.form.response;

import org.json.JSONException;

public class GetUserInfoByDeviceIdResponseForm extends BaseResponseForm{
	private String uuid;
	private String email;
	private String mobilePhone;
	private String bandingType;
	private String username;
	public GetUserInfoByDeviceIdResponseForm(String response) throws JSONException{
		super(response);
		this.uuid = jsonResponse.optString("uuid");
		this.email = jsonResponse.optString("email");
		this.mobilePhone = jsonResponse.optString("mobilePhone");
		// bandingType is kept as the raw string from the reply and is not checked against any set
		// of values. A missing key gives "".
		this.bandingType = jsonResponse.optString("bandingType");
		this.username = jsonResponse.optString("username");
	}
	
	public String getUuid() {
		return uuid;
	}
	public String getEmail() {
		return email;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public String getBandingType() {
		return bandingType;
	}
	public String getUsername() {
		return username;
	}
	
}
