/*
 * Changes one profile field, email, phone or username, on the server and then locally. The caller
 * sets modifyType and content. generateRequestForm sends them with the user's uuid and device id.
 * On an OK response, dealWithOKResponse writes content into the matching field of the
 * application's personal model and stores just that field. EVENT_CAUSE_MODIFYCONTENT and
 * EVENT_END_MODIFYCONTENT bracket the call for listeners.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.constants.OperationConstants;
import com.welsanix.database.enums.OperationEnums;
import com.welsanix.database.enums.PersonalEnums;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.ModifyContentRequestForm;
import com.welsanix.operation.form.response.ModifyContentResponseForm;
import com.welsanix.util.PersonalUtil;

import org.json.JSONException;

/**
 * 
 * @category 修改资料各项内容
 * 
 */
public class ModifyContentOperation extends HttpPostOperation {
	/**
	 * Value of an OperationEnums.ModifyContentType. It is sent as its decimal string and also
	 * picks the local field to change.
	 */
	private int modifyType;
	/**
	 * New value for the chosen field; it is sent unchanged and copied locally only after an OK
	 * response.
	 */
	private String content;
	private PersonalUtil personalUtil;

	public ModifyContentOperation(Context context, EventHandler handler) {
		super(context, handler);
		personalUtil = new PersonalUtil(context);
	}

	@Override
	protected void generateRequestForm() {
		requestForm = new ModifyContentRequestForm(context);
		((ModifyContentRequestForm) requestForm)
				.setUuid(((FengxinApplication) context.getApplicationContext())
						.getPersonal().getUuid());
		((ModifyContentRequestForm) requestForm)
				.setDeviceId(((FengxinApplication) context
						.getApplicationContext()).getPersonal().getDeviceId());
		((ModifyContentRequestForm) requestForm).setContent(content);
		((ModifyContentRequestForm) requestForm).setType(String
				.valueOf(modifyType));
	}

	@Override
	protected void doBeforePostRequest() {
		causeEvent(FengxinEvent.EVENT_CAUSE_MODIFYCONTENT, null);
	}

	public int getModifyType() {
		return modifyType;
	}

	public void setModifyType(int modifyType) {
		this.modifyType = modifyType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	protected void dealWithOKResponse() {
		PersonalModel personal = ((FengxinApplication) context
				.getApplicationContext()).getPersonal();
		// Each branch passes its own UpdateSpecify, so only that field is written. A type that
		// matches none of the three leaves local data unchanged, even though the request was sent.
		if (modifyType == OperationEnums.ModifyContentType.email.getValue()) {
			personal.setEmail(content);
			personalUtil.updatePersonal(personal,
					PersonalEnums.UpdateSpecify.email);
		} else if (modifyType == OperationEnums.ModifyContentType.phone
				.getValue()) {
			personal.setPhone(content);
			personalUtil.updatePersonal(personal,
					PersonalEnums.UpdateSpecify.phone);
		} else if (modifyType == OperationEnums.ModifyContentType.username
				.getValue()) {
			personal.setUsername(content);
			personalUtil.updatePersonal(personal,
					PersonalEnums.UpdateSpecify.username);
		}
	}

	@Override
	protected void generateResponseForm() {
		try {
			// A JSON parse failure leaves no form and reports CLIENT_ERROR_JSONEXCEPTION.
			responseForm = new ModifyContentResponseForm(response);
		} catch (JSONException e) {
			errorCode = OperationConstants.CLIENT_ERROR_JSONEXCEPTION;
		}
	}

	@Override
	protected void doFinal() {
		// EVENT_END_MODIFYCONTENT pairs with EVENT_CAUSE_MODIFYCONTENT from doBeforePostRequest.
		causeEvent(FengxinEvent.EVENT_END_MODIFYCONTENT, null);
	}
}
