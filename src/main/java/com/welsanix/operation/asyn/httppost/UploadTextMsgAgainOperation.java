/*
 * Resends a text message whose earlier send failed, identified by setConversationId.
 * doBeforePostRequest loads the row and continues only for a content message in fail status whose
 * favirate still exists, marking it doing in the database and to listeners. The request names the
 * receiver by uuid, by the linked contact's name and emails, or by the favirate's email. An OK
 * response stores the server's message id, time and send type; a failure response or any other
 * error sets the row back to fail.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.constants.OperationConstants;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.ContactUser;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.UploadTextMsgRequestForm;
import com.welsanix.operation.form.response.UploadMessageResponseForm;
import com.welsanix.util.ConversationUtil;
import com.welsanix.util.FavirateUtil;

import org.json.JSONException;

/**
 * 以前发送失败才调用 上传文字短信给指定的用户<BR>
 */
public class UploadTextMsgAgainOperation extends HttpPostOperation {
	private ConversationModel retryConversation;
	private ConversationUtil conversationUtil;
	private FavirateUtil favirateUtil;
	private FavirateModel receiveFavirate;
	/** 是否发给系统客户端用户*/
	private boolean receiverSystem;
	/**
	 * Must be set through setConversationId before doBeforePostRequest reads it.
	 */
	private long conversationId;

	public UploadTextMsgAgainOperation(Context context, EventHandler handler) {
		super(context, handler);
		this.conversationUtil = new ConversationUtil(context);
		this.favirateUtil = new FavirateUtil(context);
	}

	@Override
	protected void doBeforePostRequest() {
		retryConversation = conversationUtil.get(conversationId);
		// Any other message type or status leaves the row untouched and sets doNotPost, so only
		// failed text messages are retried.
		if (ConversationEnums.MessageType.content.getValue() == retryConversation
				.getMsgType()
				&& ConversationEnums.Status.fail.getValue() == retryConversation
						.getStatus()) {
			resultObj = retryConversation;
			retryConversation.setStatus(ConversationEnums.Status.doing
					.getValue());
			// The doing status is both announced and saved before the post, so listeners and the
			// database agree while the post runs.
			causeEvent(FengxinEvent.EVENT_CONVERSATION_UPDATE, retryConversation);
			conversationUtil
					.updateConversation(retryConversation,
							ConversationEnums.UpdateSpecify.status);
			long favirateId = retryConversation.getFavirateId();
			receiveFavirate = favirateUtil.getFavirate(favirateId);
			if (receiveFavirate == null) {
				doNotPost = true;
			}
		} else {
			doNotPost = true;
		}
	}

	@Override
	protected void generateRequestForm() {
		requestForm = new UploadTextMsgRequestForm(context);
		String deviceId = ((FengxinApplication) context
				.getApplicationContext()).getPersonal().getDeviceId();
		String uuid = ((FengxinApplication) context.getApplicationContext()).getPersonal().getUuid();
		
		((UploadTextMsgRequestForm) requestForm).setDeviceId(deviceId);
		((UploadTextMsgRequestForm) requestForm).setUuid(uuid);
		((UploadTextMsgRequestForm) requestForm).setMessageContent(retryConversation.getContent());

		// Receiver priority: a non-empty uuid wins and marks the receiver as in the system.
		// Failing that, a non-zero contactId sends that contact's username and emails; failing
		// that, the favirate's own email is sent. With none of these, no receiver field is set.
		if (receiveFavirate.getUuid() != null && !"".equals(receiveFavirate.getUuid())) {
			((UploadTextMsgRequestForm) requestForm)
					.setReceiverUuid(receiveFavirate.getUuid());
			// dealWithOKResponse reads receiverSystem back to choose system or outersystem as the
			// send type.
			receiverSystem = true;
		} else if(receiveFavirate.getContactId() != 0) {
			ContactUser contactUser = favirateUtil.getContact(receiveFavirate.getContactId());
			((UploadTextMsgRequestForm) requestForm).setLocUsername(contactUser.getUsername());
			((UploadTextMsgRequestForm) requestForm).setLocEmail(contactUser.uploadEmails());
		} else if( receiveFavirate.getEmail() != null && !"".equals(receiveFavirate.getEmail())) {
			((UploadTextMsgRequestForm) requestForm).setLocEmail(receiveFavirate.getEmail());
		} 
	}

	@Override
	protected void generateResponseForm() {
		try {
			responseForm = new UploadMessageResponseForm(response);
		} catch (JSONException e) {
			errorCode = OperationConstants.CLIENT_ERROR_JSONEXCEPTION;
		}
	}

	@Override
	protected void dealWithOKResponse() {
		if (retryConversation != null) {
			String msgId = ((UploadMessageResponseForm) responseForm)
					.getMessageId();
			String time = ((UploadMessageResponseForm) responseForm).getTime();
			// The server's message id and time replace the local values before the row is saved
			// with UpdateSpecify.txtContentSent.
			retryConversation.setMsgId(Long.parseLong(msgId));
			retryConversation.setStatus(ConversationEnums.Status.success
					.getValue());
			if(receiverSystem){
				retryConversation.setSendType(ConversationEnums.SendType.system.getValue());
			}else{
				retryConversation.setSendType(ConversationEnums.SendType.outersystem.getValue());
			}
			retryConversation.setTime(time);
			conversationUtil.updateConversation(retryConversation,
					ConversationEnums.UpdateSpecify.txtContentSent);
		}
	}

	@Override
	protected void dealWithFailureResponse() {
		super.dealWithFailureResponse();
		// Replaces the doing status set before the post, so the message can be retried again.
		retryConversation.setStatus(ConversationEnums.Status.fail.getValue());
		conversationUtil.updateConversation(retryConversation,
				ConversationEnums.UpdateSpecify.status);
	}

	@Override
	protected void doFinal() {
		// Any outcome other than ORIGINAL_ERRORCODE is treated as a failure and marked fail.
		// EVENT_CONVERSATION_UPDATE always fires so the UI sees the final status.
		if (errorCode != ORIGINAL_ERRORCODE) {
			retryConversation.setStatus(ConversationEnums.Status.fail
					.getValue());
			conversationUtil.updateConversation(retryConversation,
					ConversationEnums.UpdateSpecify.status);
		}
		causeEvent(FengxinEvent.EVENT_CONVERSATION_UPDATE, retryConversation);
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}
}
