/*
 * Parses an account registration reply, keeping the new account's uuid next to the base status and
 * errorCode.
 */
package com.welsanix.operation.form.response;

import org.json.JSONException;

/**
 * 账号注册返回
 * @ClassName: RegisterResponseForm 
 */
public class RegisterResponseForm extends BaseResponseForm {

	
	private String uuid;
	public RegisterResponseForm(String response) throws JSONException {
		super(response);
		// If the reply has no "uuid", the uuid is stored as an empty string, not null.
		this.uuid = jsonResponse.optString("uuid");
	}
	public String getUuid() {
		return uuid;
	}

	
	
}
