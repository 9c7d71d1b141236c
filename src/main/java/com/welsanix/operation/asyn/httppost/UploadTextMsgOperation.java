/*
 * Sends one text message to a receiver over an HTTP POST and keeps a local conversation row whose
 * status follows the upload. The request form carries the device id and uuid from the
 * application's personal record, the text, and either the receiver's uuid or, when it has none,
 * whichever local name, email and phone it has. A row is inserted as doing, or as fail when the
 * receiver has no usable send type. It is later rewritten as success with the server's message id
 * and time, or as fail. The conversation field links these steps and stays null when no receiver
 * was set, so then no row is written.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.constants.OperationConstants;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.ReceiveUser;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.UploadTextMsgRequestForm;
import com.welsanix.operation.form.response.UploadMessageResponseForm;
import com.welsanix.util.ConversationUtil;
import com.welsanix.util.DateUtil;
import com.welsanix.util.StringsUtil;

import org.json.JSONException;

//文字信息上传到服务器
public class UploadTextMsgOperation extends HttpPostOperation {

	private String sendContent;

	private ReceiveUser receiveUser;

	private ConversationModel conversation;

	private ConversationUtil conversationUtil;

	public UploadTextMsgOperation(Context context, EventHandler handler) {
		super(context, handler);
		conversationUtil = new ConversationUtil(context);
	}

	@Override
	protected void generateRequestForm() {
		// Once doNotPost is set, no form is built at all. A null text still gets a form, but it
		// also marks the request as not to be posted.
		if (!doNotPost) {
			if (sendContent == null) {
				doNotPost = true;
			}
			requestForm = new UploadTextMsgRequestForm(context);
			String deviceId = ((FengxinApplication) context.getApplicationContext()).getPersonal().getDeviceId();
			String uuid = ((FengxinApplication) context.getApplicationContext()).getPersonal().getUuid();
			((UploadTextMsgRequestForm) requestForm).setDeviceId(deviceId);
			((UploadTextMsgRequestForm) requestForm).setUuid(uuid);
			((UploadTextMsgRequestForm) requestForm).setMessageContent(sendContent);
			// Receiver fields are added only for the fengxin send type. A non-empty uuid wins.
			// Otherwise the local name, email and phone are each added only when non-empty.
			if (receiveUser != null && receiveUser.getSendType() == ReceiveUser.SendType.fengxin) {
				if (!StringsUtil.isEmpty(receiveUser.getUuid())) {
					((UploadTextMsgRequestForm) requestForm).setReceiverUuid(receiveUser.getUuid());
				} else {
					if (!StringsUtil.isEmpty(receiveUser.getLocalUsername())) {
						((UploadTextMsgRequestForm) requestForm).setLocUsername(receiveUser.getLocalUsername());
					}
					if (!StringsUtil.isEmpty(receiveUser.getEmail())) {
						((UploadTextMsgRequestForm) requestForm).setLocEmail(receiveUser.getEmail());
					}
					if (!StringsUtil.isEmpty(receiveUser.getPhone())) {
						((UploadTextMsgRequestForm) requestForm).setLocMobilePhone(receiveUser.getPhone());
					}
				}
			}
		}
	}

	@Override
	protected void doBeforePostRequest() {
		if (!doNotPost && receiveUser != null) {
			conversation = new ConversationModel();
			conversation.setFavirateId(receiveUser.getFavirateId());
			conversation.setTransferType(ConversationEnums.TransferType.send.getValue());
			conversation.setContent(sendContent);
			conversation.setMsgType(ConversationEnums.MessageType.content.getValue());
			conversation.setReaded(ConversationEnums.Readed.readed.getValue());
			// A null or setDefault send type stops the post, but the row is still inserted and
			// announced, with status fail.
			if (receiveUser.getSendType() != null && receiveUser.getSendType() != ReceiveUser.SendType.setDefault) {
				conversation.setStatus(ConversationEnums.Status.doing.getValue());
			} else {
				doNotPost = true;
				conversation.setStatus(ConversationEnums.Status.fail.getValue());
			}
			// A receiver with a uuid is recorded as system; one without a uuid is recorded as
			// outersystem.
			if (!StringsUtil.isEmpty(receiveUser.getUuid())) {
				conversation.setSendType(ConversationEnums.SendType.system.getValue());
			} else {
				conversation.setSendType(ConversationEnums.SendType.outersystem.getValue());
			}
			conversation.setTime(DateUtil.currentDate());
			conversationUtil.insertConversation(conversation, false);
			causeEvent(FengxinEvent.EVENT_CONVERSATION_NEW, conversation);
		}
	}

	@Override
	protected void doFinal() {
		// Any errorCode other than ORIGINAL_ERRORCODE overwrites the status with fail.
		// EVENT_CONVERSATION_UPDATE is raised either way, carrying null when no row was created.
		if (errorCode != ORIGINAL_ERRORCODE && conversation != null) {
			conversation.setStatus(ConversationEnums.Status.fail.getValue());
			conversationUtil.updateConversation(conversation, ConversationEnums.UpdateSpecify.status);
		}
		causeEvent(FengxinEvent.EVENT_CONVERSATION_UPDATE, conversation);
	}

	@Override
	protected void dealWithOKResponse() {
		if (conversation != null) {
			String msgId = ((UploadMessageResponseForm) responseForm).getMessageId();
			String time = ((UploadMessageResponseForm) responseForm).getTime();
			// Long.parseLong throws NumberFormatException for a null or non-numeric id such as
			// "12a". The server time replaces the local time stored at insert.
			conversation.setMsgId(Long.parseLong(msgId));
			conversation.setStatus(ConversationEnums.Status.success.getValue());
			conversation.setTime(time);
			conversationUtil.updateConversation(conversation, ConversationEnums.UpdateSpecify.txtContentSent);
		}
	}

	@Override
	protected void dealWithFailureResponse() {
		// The base class handling runs first, and then the row is stored as failed.
		super.dealWithFailureResponse();
		if (conversation != null) {
			conversation.setStatus(ConversationEnums.Status.fail.getValue());
			conversationUtil.updateConversation(conversation, ConversationEnums.UpdateSpecify.status);
		}
	}

	@Override
	protected void generateResponseForm() {
		// A response that does not parse leaves no form and reports CLIENT_ERROR_JSONEXCEPTION.
		try {
			responseForm = new UploadMessageResponseForm(response);
		} catch (JSONException e) {
			errorCode = OperationConstants.CLIENT_ERROR_JSONEXCEPTION;
		}
	}

	public String getSendContent() {
		return sendContent;
	}

	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}

	public void setReceiveUser(ReceiveUser receiveUser) {
		this.receiveUser = receiveUser;
	}
}
