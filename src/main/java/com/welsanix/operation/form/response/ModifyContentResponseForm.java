/*
 * Parses a modify-content reply that has only the base status and errorCode.
 */
package com.welsanix.operation.form.response;

import org.json.JSONException;

public class ModifyContentResponseForm extends BaseResponseForm {
	public ModifyContentResponseForm(String response) throws JSONException {
		super(response);
	}
}
