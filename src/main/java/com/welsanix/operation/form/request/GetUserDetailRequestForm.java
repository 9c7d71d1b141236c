/*
 * Builds the getUserDetailOpJs request from the base device fields, the user's uuid and the uuid
 * of the friend whose details are requested.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserDetailRequestForm extends BaseRequestForm {

	private String uuid;

	private String friendUuid;

	public GetUserDetailRequestForm(Context context) {
		super(context);
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		JSONObject jsonObj = super.transferJSONObject();
		jsonObj.putOpt("op", "getUserDetailOpJs");
		jsonObj.putOpt("uuid", uuid);
		// putOpt leaves out a key when its value is null, so an unset friend uuid is missing from
		// the request.
		jsonObj.putOpt("friendUuid", friendUuid);

		return jsonObj;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getFriendUuid() {
		return friendUuid;
	}

	public void setFriendUuid(String friendUuid) {
		this.friendUuid = friendUuid;
	}

}
