/*
 * Builds the listBFriendsOpJs request, which carries the base device fields and the user's uuid.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBfriendsRequestForm extends BaseRequestForm {

	private String uuid;
	
	public GetBfriendsRequestForm(Context context) {
		super(context);
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		JSONObject jsonObj = super.transferJSONObject();
		jsonObj.putOpt("op", "listBFriendsOpJs");
		// A null uuid is left out by putOpt.
		jsonObj.putOpt("uuid", uuid);
		
		return jsonObj;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
