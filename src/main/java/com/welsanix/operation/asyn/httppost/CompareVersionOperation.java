/*
 * Asks the server for the version the app can update to and stores it on the user's personal
 * record. The request form is built with no fields set here; on an OK response the value is
 * written to the in-memory personal record held by the application and then persisted.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.enums.PersonalEnums;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.CompareVersionRequestForm;
import com.welsanix.operation.form.response.CompareVersionResponseForm;
import com.welsanix.util.PersonalUtil;

import org.json.JSONException;

public class CompareVersionOperation extends HttpPostOperation {
	
	private PersonalUtil personalUtil;

	public CompareVersionOperation(Context context, EventHandler handler) {
		super(context, handler);
		
		personalUtil = new PersonalUtil(context);
	}

	@Override
	protected void generateRequestForm() {
		requestForm = new CompareVersionRequestForm(context);
	}

	@Override
	protected void doBeforePostRequest() {
		
	}

	@Override
	protected void dealWithOKResponse() {
		PersonalModel personal = ((FengxinApplication)context.getApplicationContext()).getPersonal();
		personal.setRenewAbleVersion(((CompareVersionResponseForm)responseForm).getRenewAbleVersion());
		// Persists with the renewAbleVersion specifier so the stored record matches the in-memory
		// one.
		personalUtil.updatePersonal(personal, PersonalEnums.UpdateSpecify.renewAbleVersion);
	}

	@Override
	protected void generateResponseForm() {
		try {
			responseForm = new CompareVersionResponseForm(response);
		} catch (JSONException e) {

		}
	}

	@Override
	protected void doFinal() {

	}

}
