/*
 * Builds the compVersionOpJs request, which carries only the base device id and version.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CompareVersionRequestForm extends BaseRequestForm {
	
	public CompareVersionRequestForm(Context context) {
		super(context);
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		JSONObject jsonObj = super.transferJSONObject();
		jsonObj.putOpt("op", "compVersionOpJs");
		return jsonObj;
	}
}
