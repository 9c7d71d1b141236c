/*
 * Builds the JSON for registering a new user. It starts from the base form's object and adds the
 * op with the name, email and mobile phone.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import com.welsanix.constants.OperationConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for registerOpJs: the new user's name, email and mobile phone.
 */
public class RegisterRequestForm extends BaseRequestForm {

	private String username;

	private String email;

	private String mobilePhone;

	public RegisterRequestForm(Context context) {
		super(context);
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		// The base object is filled first; the fields added next replace any keys of the same
		// name.
		JSONObject jsonObj = super.transferJSONObject();
		jsonObj.putOpt("op", OperationConstants.OPERATION_REGISTER);
		jsonObj.putOpt(OperationConstants.REQUEST_NODE_USERNAME, username);
		jsonObj.putOpt(OperationConstants.REQUEST_NODE_EMAIL, email);
		// Each field goes through putOpt, so an unset name, email or phone is simply missing from
		// the request rather than null.
		jsonObj.putOpt(OperationConstants.REQUEST_NODE_MOBILEPHONE, mobilePhone);

		return jsonObj;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
}
