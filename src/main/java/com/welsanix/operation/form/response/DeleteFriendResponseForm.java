/*
 * Parses a delete-friend reply, which carries only the base status and errorCode.
 */
package com.welsanix.operation.form.response;

import org.json.JSONException;

public class DeleteFriendResponseForm extends BaseResponseForm{

	public DeleteFriendResponseForm(String response) throws JSONException {
		super(response);
	}
	
}
