/*
 * Parses the reply to a forwarded message. It reads the server's error message, the message time
 * and the assigned message id, each as a string.
 */
package com.welsanix.operation.form.response;

import org.json.JSONException;

public class ForwardMessageResponseForm extends BaseResponseForm{
	private String errorMsg;
	private String time;
	private String messageId;
	public ForwardMessageResponseForm(String response) throws JSONException{
		super(response);
		// optString sets each of these fields to "" when its key is missing, never to null.
		this.errorMsg = jsonResponse.optString("errorMsg");
		this.time = jsonResponse.optString("time");
		this.messageId = jsonResponse.optString("messageId");
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public String getTime() {
		return time;
	}
	public String getMessageId() {
		return messageId;
	}
}
