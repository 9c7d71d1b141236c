/*
 * Asks the server whether the current user is a system user and keeps the answer in two fields.
 * All of the standard hooks are empty. doBeforePost builds a request form from the personal
 * model's uuid and device id, and doAfterPost parses the response and sets the fields.
 */
package com.welsanix.operation.asyn.httppost;

import android.app.Activity;

import com.welsanix.app.FengxinApplication;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.IsSystemUserRequestForm;
import com.welsanix.operation.form.response.IsSystemUserResponseForm;

import org.json.JSONException;

/**
 * 
 * @category 用户是否为系统用户
 * 
 */
public class IsSystemUserOperation extends HttpPostOperation {

	/**
	 * True only after an OK response whose flag is "1". Any other OK answer makes it false, and a
	 * parse failure or non-OK status leaves it unchanged.
	 */
	private boolean bSystemUser;
	/**
	 * Uuid from the response, set only when the flag says system user.
	 */
	private String sysUuid;

	public IsSystemUserOperation(Activity activity, EventHandler handler) {
		super(activity, handler);
	}

	@Override
	protected void generateRequestForm() {
	}

	@Override
	protected void doBeforePostRequest() {
	}

	protected void doBeforePost() {
		// 通过deviceId判断用户
		IsSystemUserRequestForm isSystemUserRequestForm = new IsSystemUserRequestForm(
				context);
		isSystemUserRequestForm
				.setUuid(((FengxinApplication) (context
						.getApplicationContext())).getPersonal().getUuid());
		isSystemUserRequestForm.setDeviceId(((FengxinApplication) (context
				.getApplicationContext())).getPersonal().getDeviceId());
	}

	@Override
	protected void generateResponseForm() {
	}

	@Override
	protected void dealWithOKResponse() {
	}

	@Override
	protected void doFinal() {
	}

	protected void doAfterPost() {
		// A JSON parse failure returns at once and leaves both fields as they were.
		try {
			responseForm = new IsSystemUserResponseForm(response);
		} catch (JSONException e) {
			return;
		}
		if (responseForm.getStatus().equals("OK")) {
			String isSystemUser = ((IsSystemUserResponseForm) responseForm)
					.getIsSystemUser();
			if ("1".equals(isSystemUser)) {
				bSystemUser = true;
				sysUuid = ((IsSystemUserResponseForm) responseForm).getUuid();
			} else {
				bSystemUser = false;
			}
		}
	}
}
