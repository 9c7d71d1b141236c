/*
 * Builds the JSON request for one step of a file-message upload. It adds fields on top of whatever
 * BaseRequestForm.transferJSONObject returns. Callers fill the fields through the setters and then
 * call transferJSONObject. A messageId of null or "0" sends the receiver's uuid and local contact
 * details. Any other messageId sends that id and adds the receiver uuid only for the system send
 * type.
 */
package com.welsanix.operation.form.request;

import android.content.Context;

import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.model.ReceiveUser;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileRequestForm extends BaseRequestForm{
	
	private String uuid;//必填
	private String msgType;//消息类型//必填
	private String pos;//上传位置//必填
	private String messageId;//消息id
	private String end;//是否结束//必填
	private ReceiveUser receiveUser;
	private String sendType;

	public UploadFileRequestForm(Context context) {
		super(context);
	}

	@Override
	public JSONObject transferJSONObject() throws JSONException {
		JSONObject jsonObj = super.transferJSONObject();
		// putOpt skips null values, so any required field left unset is left out of the JSON
		// rather than sent as null.
		jsonObj.putOpt("op", "uploadMessageOpJs");
		jsonObj.putOpt("uuid", uuid);
		jsonObj.putOpt("msgType", msgType);
		jsonObj.putOpt("pos", pos);
		jsonObj.putOpt("end", end);
		
		// A messageId of "0" counts as no id. For example, "0" goes to the else branch, while "42"
		// is sent as messageId.
		if(messageId!=null&&!"0".equals(messageId)){
			jsonObj.putOpt("messageId", messageId);
			try{
				// sendType is a string, so it is parsed before being compared with the enum's
				// integer value.
				if(Integer.parseInt(sendType) == ConversationEnums.SendType.system.getValue()){
					jsonObj.putOpt("receiverUuid", receiveUser.getUuid());
				}
			}catch(Exception e){
				// sendType missing or not numeric: no receiver is added
			}

		}else{
			// receiveUser must be set before this branch runs, because its getters are called here
			// without a null check.
			jsonObj.putOpt("receiverUuid", receiveUser.getUuid());
			jsonObj.putOpt("locUsername", receiveUser.getLocalUsername());
			jsonObj.putOpt("locMobilePhone",receiveUser.getPhone());
			jsonObj.putOpt("locEmail", receiveUser.getEmail());
		}
		return jsonObj;
	}

	
	public String getUuid() {
		return uuid;
	}


	public void setUuid(String uuid) {
		this.uuid = uuid;
	}


	public String getMsgType() {
		return msgType;
	}


	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}


	public String getPos() {
		return pos;
	}


	public void setPos(String pos) {
		this.pos = pos;
	}


	public String getMessageId() {
		return messageId;
	}


	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}


	public String getEnd() {
		return end;
	}


	public void setEnd(String end) {
		this.end = end;
	}

	public void setReceiveUser(ReceiveUser receiveUser) {
		this.receiveUser = receiveUser;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
}
