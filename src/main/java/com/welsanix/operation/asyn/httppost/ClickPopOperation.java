/*
 * Posts the signed-in user's uuid and device id, keeps the user list from an OK response and
 * publishes it from doFinal.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.constants.OperationConstants;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.SystemUser;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.ClickPopRequestForm;
import com.welsanix.operation.form.response.ClickPopResponseForm;

import java.util.List;

import org.json.JSONException;

/**
 * Fetches a list of users from the server and hands it to listeners as EVENT_GETTED_LINGXI.
 */
public class ClickPopOperation extends HttpPostOperation {
	
	private List<SystemUser> listUsers;

	public ClickPopOperation(Context context, EventHandler handler) {
		super(context, handler);
	}

	@Override
	protected void generateResponseForm() {
		try {
			responseForm = new ClickPopResponseForm(response);
		} catch (JSONException e) {
			errorCode = OperationConstants.CLIENT_ERROR_JSONEXCEPTION;
		}
	}

	@Override
	protected void dealWithOKResponse() {
		// The field is only assigned here, so without an OK response it keeps its previous value,
		// null on a new operation.
		listUsers = ((ClickPopResponseForm)responseForm).getUserList();
	}

	@Override
	protected void doBeforePostRequest() {
		
	}

	@Override
	protected void generateRequestForm() {
		requestForm = new ClickPopRequestForm(context);
		String uuid = ((FengxinApplication)context.getApplicationContext()).getPersonal().getUuid();
		String deviceId = ((FengxinApplication)context.getApplicationContext()).getPersonal().getDeviceId();
		// Without a uuid no post is made; the device id is not checked.
		if (uuid == null || "".equals(uuid)) {
			doNotPost = true;
		} else {
			((ClickPopRequestForm)requestForm).setDeviceId(deviceId);
			((ClickPopRequestForm)requestForm).setUuid(uuid);
		}
	}

	@Override
	protected void doFinal() {
		// The event is raised from doFinal, so listeners must handle a null list.
		causeEvent(FengxinEvent.EVENT_GETTED_LINGXI, listUsers);
	}

}
