/*
 * Parses the reply to a message upload. It keeps the server time, the stored file name, the
 * message id and the send type, each as a string.
 */
package com.welsanix.operation.form.response;

import org.json.JSONException;

public class UploadMessageResponseForm extends BaseResponseForm{
	private String time;
	private String fileName;
	private String messageId;
	private String sendType;
	public UploadMessageResponseForm(String response) throws JSONException {
		super(response);
		this.time = jsonResponse.optString("time");
		this.fileName = jsonResponse.optString("fileName");
		this.messageId = jsonResponse.optString("messageId");
		// sendType is kept as a string, the same form the upload request form parses with
		// Integer.parseInt before comparing it with the enum.
		this.sendType = jsonResponse.optString("sendType");
	}
	public String getTime() {
		return time;
	}
	public String getFileName() {
		return fileName;
	}
	public String getMessageId() {
		return messageId;
	}
	public String getSendType() {
		return sendType;
	}
	
	
}
