/*
 * Registers the user with the server and saves the result as the local personal record. Callers
 * set username, email and phone before the run. doBeforePostRequest fires EVENT_USER_REGISTERING,
 * and the request carries those three with the device id. An OK response writes them onto the
 * application's PersonalModel, with the server-issued uuid and default ring, quick-reply and
 * vibrate settings, and PersonalUtil then inserts it.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.enums.PersonalEnums;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.RegisterRequestForm;
import com.welsanix.operation.form.response.RegisterResponseForm;
import com.welsanix.util.PersonalUtil;

import org.json.JSONException;

public class RegisterOperation extends HttpPostOperation {
	/**
	 * These three are read only when the request and the personal record are built, so they must
	 * be set before the operation runs.
	 */
	private String username;
	private String email;
	private String phone;
	
	public RegisterOperation(Context context, EventHandler handler) {
		super(context, handler);
	}

	@Override
	protected void generateRequestForm() {
		requestForm = new RegisterRequestForm(context);
		requestForm.setDeviceId(((FengxinApplication)context.getApplicationContext()).getPersonal().getDeviceId());
		((RegisterRequestForm)requestForm).setEmail(email);
		((RegisterRequestForm)requestForm).setMobilePhone(phone);
		((RegisterRequestForm)requestForm).setUsername(username);
	}

	@Override
	protected void dealWithOKResponse() {
		// Edits the application's shared PersonalModel in place, so other code holding it sees the
		// new values even before the insert.
		PersonalModel personal = ((FengxinApplication)context.getApplicationContext()).getPersonal();
		personal.setDeviceId( ((FengxinApplication)context.getApplicationContext()).getPersonal().getDeviceId());
		personal.setEmail(email);
		personal.setPhone(phone);
		personal.setUsername(username);
		// The uuid is the only value here taken from the server response.
		personal.setUuid(((RegisterResponseForm)responseForm).getUuid());
		// Ring, quick reply and vibrate start at their PersonalEnums defaults on every successful
		// registration.
		personal.setRing(PersonalEnums.PERSONAL_RING_DEFAULT.getValue());
		personal.setQuickReply(PersonalEnums.PERSONAL_QUICKREPLY_DEFAULT.getValue());
		personal.setVibrate(PersonalEnums.PERSONAL_VIBRATE_DEFAULT.getValue());
		
		PersonalUtil personalUtil = new PersonalUtil(context);
		personalUtil.insertPersonal(personal);
	}

	@Override
	protected void generateResponseForm() {
		try {
			// Invalid JSON leaves responseForm unset and, unlike RecommendOperation, leaves
			// errorCode unchanged.
			responseForm = new RegisterResponseForm(response);
		} catch (JSONException e) {
		}
	}
	
	@Override
	protected void doFinal() {
		// EVENT_USER_REGISTERED marks the end of registration whatever the outcome;
		// EVENT_USER_REGISTERING marks its start.
		causeEvent(FengxinEvent.EVENT_USER_REGISTERED, null);
	}

	@Override
	protected void doBeforePostRequest() {
		causeEvent(FengxinEvent.EVENT_USER_REGISTERING, null);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
