/*
 * Builds the JSON for changing one personal field. It starts from the base form's object and adds
 * the op, the uuid, the new content and the field kind.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import com.welsanix.constants.OperationConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for modifyContentOpJs: the new content of one personal field, whose kind goes under validateType.
 */
public class ModifyContentRequestForm extends BaseRequestForm {

	private String uuid;

	private String content;

	private String type;

	public ModifyContentRequestForm(Context context) {
		super(context);
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		// Reusing the base object keeps its fields; putting op afterwards overwrites any op
		// already present.
		JSONObject jsonObj = super.transferJSONObject();
		jsonObj.putOpt("op", OperationConstants.OPERATION_MODIFYPERSONALINFO);
		jsonObj.putOpt(OperationConstants.REQUEST_NODE_UUID, uuid);
		jsonObj.putOpt(OperationConstants.REQUEST_NODE_CONTENT, content);
		// Any of uuid, content or type left unset is omitted rather than sent as null, because
		// putOpt ignores null values.
		jsonObj.putOpt(OperationConstants.REQUEST_NODE_VALIDATETYPE, type);

		return jsonObj;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setType(String type) {
		this.type = type;
	}
}
