/*
 * Parses a reply to a group news request, keeping only the returned time string next to the base
 * status.
 */
package com.welsanix.operation.form.response;

import org.json.JSONException;

public class GroupNewsResponse extends BaseResponseForm{
	private String time;
	public GroupNewsResponse(String response) throws JSONException {
		super(response);
		this.time = jsonResponse.optString("time");
	}
	public String getTime() {
		return time;
	}
	
}
