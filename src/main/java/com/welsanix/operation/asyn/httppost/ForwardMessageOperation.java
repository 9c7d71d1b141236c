/*
 * Holds a forward-message request: doBeforePost builds a form carrying the signed-in user's uuid
 * and wraps it in a JsonRequest, and doAfterPost steps through the comma-separated receiver uuids
 * in receviceUuids. Every base-class hook is overridden with an empty body.
 */
package com.welsanix.operation.asyn.httppost;

import android.app.Activity;

import com.welsanix.app.FengxinApplication;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.ContactUser;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.ForwardMessageRequestForm;
import com.welsanix.request.json.JsonRequest;
import com.welsanix.util.ConversationUtil;

import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;

public class ForwardMessageOperation extends HttpPostOperation {
	
	private String receviceUuids;
	
	private List<ContactUser> contacts;
	
	ConversationUtil conversationUtil;

	public ForwardMessageOperation(Activity activity, EventHandler handler) {
		super(activity, handler);
		
		conversationUtil = new ConversationUtil(activity);
	}
	
	protected void doAfterPost() {
		// StringTokenizer skips empty tokens, so ",a,,b" yields a and b.
		StringTokenizer receiveTokens = new StringTokenizer(receviceUuids, ",");
		while (receiveTokens.hasMoreTokens()) {
			receiveTokens.nextToken();
		}
	}

	protected void doBeforePost() {
		// The local variable hides the inherited requestForm field, which stays unset here; only
		// request receives the form.
		ForwardMessageRequestForm requestForm = new ForwardMessageRequestForm(context);
		requestForm.setUuid(((FengxinApplication)context.getApplicationContext()).getPersonal().getUuid());
		try {
			request = new JsonRequest(requestForm);
		} catch (JSONException e) {
			
		}
	}

	@Override
	protected void generateRequestForm() {
		
	}

	@Override
	protected void doBeforePostRequest() {
		
	}

	@Override
	protected void dealWithOKResponse() {
		
	}

	@Override
	protected void generateResponseForm() {
		
	}

	@Override
	protected void doFinal() {
		
	}

}
