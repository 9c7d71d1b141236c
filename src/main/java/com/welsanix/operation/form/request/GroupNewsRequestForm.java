/*
 * Builds the groupTextOPJs request for sending one message to many receivers. Receivers of the
 * fengxin send type among the system receivers become a comma-joined uuid string. Outer receivers
 * become an array of JSON objects holding their local username and email. The sender uuid is read
 * from the application's personal record, not from a field on this form. The message is sent
 * either as new content or as a reference to an existing message id with a send type.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.model.ReceiveUser;
import com.welsanix.util.StringsUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupNewsRequestForm extends BaseRequestForm {

	private String messageId;

	private String sendType;

	private String content;

	private List<ReceiveUser> systemReceiveUsers;

	private List<ReceiveUser> outerReceiveUsers;

	private String groupTime;

	public GroupNewsRequestForm(Context context) {
		super(context);
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		JSONObject jsonObj = super.transferJSONObject();

		// A comma is appended after every element except the last, whether or not that element
		// added a uuid. For example, with fengxin user "a", a user of another send type, and
		// fengxin user "c", the result is "a,,c".
		StringBuffer sbReceiveUuid = new StringBuffer();
		if (systemReceiveUsers != null && !systemReceiveUsers.isEmpty()) {
			for (int i = 0; i < this.systemReceiveUsers.size(); i++) {
				ReceiveUser systemReceiveUser = this.systemReceiveUsers.get(i);
				// Only fengxin-type receivers that have a non-null uuid add text to the uuid
				// string.
				if (ReceiveUser.SendType.fengxin == systemReceiveUser.getSendType()) {
					if (systemReceiveUser.getUuid() != null) {
						sbReceiveUuid.append(systemReceiveUser.getUuid());
					}
				}
				
				if (i != systemReceiveUsers.size() - 1) {
					sbReceiveUuid.append(",");
				}
			}
		}

		// Stays null when there are no outer receivers, so the "users" key is left out entirely.
		JSONArray outerReceiverArray = null;
		if (outerReceiveUsers != null && !outerReceiveUsers.isEmpty()) {
			outerReceiverArray = new JSONArray();
			for (int i = 0; i < outerReceiveUsers.size(); i++) {
				JSONObject jsonOuterReceiver = new JSONObject();
				ReceiveUser outerUser = outerReceiveUsers.get(i);
				// Outer receivers of other send types still take up their index, as an empty JSON
				// object.
				if (ReceiveUser.SendType.fengxin == outerUser.getSendType()) {
					if (!StringsUtil.isEmpty(outerUser.getLocalUsername())) {
						jsonOuterReceiver.putOpt("locUsername",
								outerUser.getLocalUsername());
					}

					jsonOuterReceiver.putOpt("locEmail", outerUser.getEmail());
				}

				outerReceiverArray.put(i, jsonOuterReceiver);
			}
		}

		jsonObj.putOpt("op", "groupTextOPJs");
		// The sender uuid comes from the application's personal record at the moment this runs.
		jsonObj.putOpt("uuid",
				((FengxinApplication) context.getApplicationContext())
						.getPersonal().getUuid());

		// A message id that is empty or "0" means new content, so only "content" is sent. Any
		// other id sends "messageId" and "sendType" instead, and the content is not sent.
		if (StringsUtil.isEmpty(messageId) || "0".equals(messageId)) {
			jsonObj.putOpt("content", content);
		} else {
			jsonObj.putOpt("messageId", messageId);
			jsonObj.putOpt("sendType", sendType);
		}
		
		// Commas alone count as non-empty here. Two system receivers that are both not fengxin
		// give ",", and that string is still sent.
		if (!StringsUtil.isEmpty(sbReceiveUuid.toString())) {
			jsonObj.putOpt("receiverUuids", sbReceiveUuid.toString());
		}
		
		if (outerReceiverArray != null) {
			jsonObj.putOpt("users", outerReceiverArray);
		}

		return jsonObj;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSystemReceiveUsers(List<ReceiveUser> systemReceiveUsers) {
		this.systemReceiveUsers = systemReceiveUsers;
	}

	public void setOuterReceiveUsers(List<ReceiveUser> outerReceiveUsers) {
		this.outerReceiveUsers = outerReceiveUsers;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public void setGroupTime(String groupTime) {
		this.groupTime = groupTime;
	}

}
