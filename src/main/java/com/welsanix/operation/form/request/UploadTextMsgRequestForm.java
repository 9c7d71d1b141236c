/*
 * Builds the JSON request for sending a text message. It takes the base request fields and adds
 * the op, the sender uuid and a fixed text message type. Each optional field is added only when
 * its setter was given a non-null value. Callers set the fields first and then call
 * transferJSONObject.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import com.welsanix.database.enums.ConversationEnums;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTextMsgRequestForm extends BaseRequestForm{
	private String uuid;//必填
	private String receiverUuid;//Option
	private String messageContent;//必填
	private String locUsername;//Option
	private String locMobilePhone;//Option
	private String locEmail;//Option
	public UploadTextMsgRequestForm(Context context) {
		super(context);
	}
	@Override
	public JSONObject transferJSONObject()
			throws JSONException {
		JSONObject jsonObj = super.transferJSONObject();
		// Uses the same op value as the file upload request, so the server tells the two apart by
		// msgType and the fields sent with it.
		jsonObj.putOpt("op", "uploadMessageOpJs");
		jsonObj.putOpt("uuid", uuid);
		if(receiverUuid != null){
			jsonObj.putOpt("receiverUuid", receiverUuid);
		}
		// msgType has no setter here. It is always the content type's integer value, turned into a
		// string to match the string msgType sent by the file upload request.
		jsonObj.putOpt("msgType", String.valueOf(ConversationEnums.MessageType.content.getValue()));
		if(messageContent!=null){
			jsonObj.putOpt("messageContent", messageContent);
		}
		if(locUsername!=null){
			jsonObj.putOpt("locUsername", locUsername);
		}
		if(locMobilePhone!=null){
			jsonObj.putOpt("locMobilePhone", locMobilePhone);
		}
		if(locEmail!=null){
			jsonObj.putOpt("locEmail", locEmail);
		}
		return jsonObj;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getReceiverUuid() {
		return receiverUuid;
	}
	public void setReceiverUuid(String receiverUuid) {
		this.receiverUuid = receiverUuid;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getLocUsername() {
		return locUsername;
	}
	public void setLocUsername(String locUsername) {
		this.locUsername = locUsername;
	}
	public String getLocMobilePhone() {
		return locMobilePhone;
	}
	public void setLocMobilePhone(String locMobilePhone) {
		this.locMobilePhone = locMobilePhone;
	}
	public String getLocEmail() {
		return locEmail;
	}
	public void setLocEmail(String locEmail) {
		this.locEmail = locEmail;
	}
	
	
}
