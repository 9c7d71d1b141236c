/*
 * Parses a raw JSON reply and keeps its status and errorCode. The parsed object stays available to
 * subclasses, which read their own fields from it after calling super.
 */
package com.welsanix.operation.form.response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponseForm {
	private String status;
	
	private String errorCode;
	protected JSONObject jsonResponse;
	public BaseResponseForm( String response) throws JSONException{
		// Malformed JSON throws JSONException out of the constructor, so no form is created for a
		// reply that cannot be parsed.
		jsonResponse = new JSONObject(response);
		this.status = jsonResponse.optString("status");
		this.errorCode = jsonResponse.optString("errorCode");
		
	}
	public String getStatus() {
		return status;
	}
	
	public String getErrorCode() {
		return errorCode;
	}

	
}
