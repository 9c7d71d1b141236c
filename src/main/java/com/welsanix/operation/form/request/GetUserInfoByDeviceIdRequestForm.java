/*
 * Builds the getUserInfoByDeviceIdOpJs request, which has no parameters of its own, so only the
 * base device id and version identify the caller.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoByDeviceIdRequestForm extends BaseRequestForm {

	public GetUserInfoByDeviceIdRequestForm(Context context) {
		super(context);
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		JSONObject jsonObj = super.transferJSONObject();
		jsonObj.putOpt("op", "getUserInfoByDeviceIdOpJs");
		
		return jsonObj ;
	}
}
