/*
 * Parses a reply that checks whether a single contact is a system user. It returns the uuid and
 * the flag.
 */
package com.welsanix.operation.form.response;

import org.json.JSONException;

public class IsSystemUserResponseForm extends BaseResponseForm {
	private String uuid;
	private String isSystemUser;
	public IsSystemUserResponseForm(String response) throws JSONException {
		super(response);
		this.uuid = jsonResponse.optString("uuid");
		// isSystemUser stays a raw string and is not parsed to a boolean, so callers compare its
		// text themselves.
		this.isSystemUser = jsonResponse.optString("isSystemUser");
	}

	public String getUuid() {
		return uuid;
	}

	public String getIsSystemUser() {
		return isSystemUser;
	}

	

}
