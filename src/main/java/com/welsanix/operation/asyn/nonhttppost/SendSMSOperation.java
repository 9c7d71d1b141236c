/*
 * Sends a text message and, when it is tied to a favorite, first stores it as a local conversation
 * record and announces that record. Callers set the content, the receiving phone and optionally a
 * favorite id. doBefore builds and inserts the record and raises EVENT_CONVERSATION_NEW. doLocalOp
 * hands the phone and content to CommonUtil.sendSms, and doFinal does nothing. The record is
 * written with status success and marked read before sending is attempted.
 */
package com.welsanix.operation.asyn.nonhttppost;

import android.content.Context;

import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.LocalOperation;
import com.welsanix.util.CommonUtil;
import com.welsanix.util.ConversationUtil;
import com.welsanix.util.DateUtil;

public class SendSMSOperation extends LocalOperation {

	private String smsContent;

	private String receivePhone;

	private ConversationModel conversation;

	/**
	 * Left at 0 unless setFavirateId is called, and doBefore treats 0 as "no conversation to
	 * record".
	 */
	private long favirateId;

	/**
	 * Created once in the constructor from the same context and reused by doBefore for the insert.
	 */
	private ConversationUtil conversationUtil;

	public SendSMSOperation(Context context, EventHandler handler) {
		super(context, handler);
		conversationUtil = new ConversationUtil(context);
	}

	@Override
	protected void doBefore() {
		// A favirateId of 0 means no conversation is recorded and no EVENT_CONVERSATION_NEW is
		// raised; the SMS is still sent in doLocalOp.
		if (favirateId != 0) {
			// The record takes its fields from the enums: an outgoing message sent from the
			// client, of content type, already read, with the current date as its time.
			conversation = new ConversationModel();

			conversation.setFavirateId(favirateId);
			conversation
					.setTransferType(ConversationEnums.TransferType.send
							.getValue());
			conversation
					.setSendType(ConversationEnums.SendType.client.getValue());
			// Stores the same text that doLocalOp later sends, so setSmsContent has to be called
			// before the operation runs.
			conversation.setContent(this.smsContent);
			conversation
					.setMsgType(ConversationEnums.MessageType.content
							.getValue());
			conversation
					.setReaded(ConversationEnums.Readed.readed.getValue());
			conversation.setStatus(ConversationEnums.Status.success.getValue());
			conversation.setTime(DateUtil.currentDate());

			long conversationId = conversationUtil.insertConversation(
					conversation, false);

			// The id returned by the insert is copied back so listeners of EVENT_CONVERSATION_NEW
			// receive a model carrying its database id.
			conversation.setId(conversationId);

			this.causeEvent(FengxinEvent.EVENT_CONVERSATION_NEW,
					conversation);
		}
	}

	@Override
	protected void doLocalOp() {
		// Uses whatever phone and content were set; neither is checked for null here.
		CommonUtil.sendSms(receivePhone, smsContent);
	}

	@Override
	protected void doFinal() {
		// do nothing.

	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public String getReceivePhone() {
		return receivePhone;
	}

	public void setReceivePhone(String receivePhone) {
		this.receivePhone = receivePhone;
	}

	public long getFavirateId() {
		return favirateId;
	}

	public void setFavirateId(long favirateId) {
		this.favirateId = favirateId;
	}

}
