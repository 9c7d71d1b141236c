/*
 * Parses a user lookup reply into the user's uuid, email, phone and username. A missing key is
 * stored as an empty string.
 */
package com.welsanix.operation.form.response;

import org.json.JSONException;

/**
 * 查找用户返回
 * @ClassName: GetUserDetailResponseForm 
 */
public class GetUserDetailResponseForm extends BaseResponseForm {


	private String uuid;
	private String email;
	private String mobilePhone;
	private String username;
	public GetUserDetailResponseForm(String response) throws JSONException {
		super(response);
		// Each field comes from the top level of the reply object, next to status and errorCode,
		// not from a nested object.
		this.uuid = jsonResponse.optString("uuid");
		this.email = jsonResponse.optString("email");
		this.mobilePhone = jsonResponse.optString("mobilePhone");
		this.username = jsonResponse.optString("username");
	}
	public String getUuid() {
		return uuid;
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
