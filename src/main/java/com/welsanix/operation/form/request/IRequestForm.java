/*
 * Declares the single conversion that every request form implements, turning the form's fields
 * into the JSON object sent to the server.
 */
package com.welsanix.operation.form.request;

import org.json.JSONException;
import org.json.JSONObject;

public interface IRequestForm {
	
	public JSONObject transferJSONObject() throws JSONException;

}
