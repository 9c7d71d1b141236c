/*
 * Parses a version-check reply, relying on the base class for status and errorCode.
 */
package com.welsanix.operation.form.response;

import org.json.JSONException;

public class CompareVersionResponseForm extends BaseResponseForm{

	
	private String renewAbleVersion;
	public CompareVersionResponseForm(String response) throws JSONException {
		super(response);
	}
	public String getRenewAbleVersion() {
		return renewAbleVersion;
	}

}
