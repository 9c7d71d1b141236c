/*
 * Fetches the account tied to this device id and saves it as the local personal record.
 * generateRequestForm sends only the device id from the application's personal model. On an OK
 * response, dealWithOKResponse copies uuid, username, email and phone into that model and inserts
 * or updates it in storage. EVENT_GETTING_INFO_BYDEVICE and EVENT_GETTED_INFO_BYDEVICE bracket the
 * call for listeners.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.PersonalAdapter;
import com.welsanix.database.enums.PersonalEnums;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.GetUserInfoByDeviceIdRequestForm;
import com.welsanix.operation.form.response.GetUserInfoByDeviceIdResponseForm;
import com.welsanix.util.PersonalUtil;

import org.json.JSONException;

public class GetUserInfoByDeviceIdOperation extends HttpPostOperation {

	private PersonalAdapter personalAdapter;
	private PersonalUtil personalUtil;

	public GetUserInfoByDeviceIdOperation(Context context, EventHandler handler) {
		super(context, handler);
		personalAdapter = new PersonalAdapter(context);
		personalUtil = new PersonalUtil(context);
	}

	@Override
	protected void generateRequestForm() {
		requestForm = new GetUserInfoByDeviceIdRequestForm(context);
		// Only the device id is set on the request; the uuid comes back in the response.
		requestForm.setDeviceId(((FengxinApplication) context
				.getApplicationContext()).getPersonal().getDeviceId());
	}

	@Override
	protected void doBeforePostRequest() {
		causeEvent(FengxinEvent.EVENT_GETTING_INFO_BYDEVICE, null);
	}

	@Override
	protected void dealWithOKResponse() {
		PersonalModel personal = ((FengxinApplication) context
				.getApplicationContext()).getPersonal();
		// A fresh model is used when the application holds none, so the response can still be
		// stored.
		if (personal == null) {
			personal = new PersonalModel();
		}
		String uuid = ((GetUserInfoByDeviceIdResponseForm) responseForm)
				.getUuid();
		// A null or empty uuid in the response leaves the model and storage untouched, even if the
		// other fields are filled.
		if (uuid != null && !"".equals(uuid)) {
			personal
					.setUuid(((GetUserInfoByDeviceIdResponseForm) responseForm)
							.getUuid());
			personal
					.setUsername(((GetUserInfoByDeviceIdResponseForm) responseForm)
							.getUsername());
			personal.setEmail(((GetUserInfoByDeviceIdResponseForm) responseForm)
					.getEmail());
			personal.setPhone(((GetUserInfoByDeviceIdResponseForm) responseForm).getMobilePhone());
			// Insert or update is chosen by what the adapter has stored, not by the in-memory
			// model. A first insert also gets the default quick reply, ring and vibrate settings.
			if (personalAdapter.getPersonal() == null) {
				personal.setQuickReply(PersonalEnums.PERSONAL_QUICKREPLY_DEFAULT
						.getValue());
				personal.setRing(PersonalEnums.PERSONAL_RING_DEFAULT.getValue());
				personal.setVibrate(PersonalEnums.PERSONAL_VIBRATE_DEFAULT.getValue());
				personalUtil.insertPersonal(personal);
			} else {
				personalUtil.updatePersonal(personal,
						PersonalEnums.UpdateSpecify.personInfo);
			}
		}
	}

	@Override
	protected void generateResponseForm() {
		try {
			responseForm = new GetUserInfoByDeviceIdResponseForm(response);
		} catch (JSONException e) {
		}
	}

	@Override
	protected void doFinal() {
		// EVENT_GETTED_INFO_BYDEVICE pairs with EVENT_GETTING_INFO_BYDEVICE sent before the post.
		causeEvent(FengxinEvent.EVENT_GETTED_INFO_BYDEVICE, null);
	}

}
