/*
 * Builds the JSON for the system-user check by taking the base form's object and adding the op
 * name and the uuid.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import com.welsanix.constants.OperationConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for isSystemUserOPJs, asking whether uuid is a user of the system.
 */
public class IsSystemUserRequestForm extends BaseRequestForm {

	private String uuid;

	public IsSystemUserRequestForm(Context context) {
		super(context);
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		// Starting from the base object keeps whatever the base form put there; the op put next
		// replaces any op key it already had.
		JSONObject jsonObj = super.transferJSONObject();
		jsonObj.putOpt("op", OperationConstants.OPERATION_ISSYSTEMUSER);
		// putOpt skips a null value, so an unset uuid leaves the key out instead of sending null.
		jsonObj.putOpt(OperationConstants.REQUEST_NODE_UUID, uuid);

		return jsonObj;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
