/*
 * Sends one conversation to many receivers, grouped by how each one is reached. The caller sets
 * the conversation, the receiver ids and the resume flag. doBeforePostRequest sorts the receivers
 * into fengxin users with a uuid, fengxin users without one, and phone receivers, and prepares a
 * sent copy of the message. generateRequestForm posts only when there are fengxin receivers. On
 * success dealWithOKResponse stores the copy once per fengxin receiver with the server time, and
 * doFinal stores it for each phone receiver and sends the SMS while no error is recorded.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.constants.OperationConstants;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.ReceiveUser;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.GroupNewsRequestForm;
import com.welsanix.operation.form.response.GroupNewsResponse;
import com.welsanix.util.CommonUtil;
import com.welsanix.util.ConversationUtil;
import com.welsanix.util.DateUtil;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.StringsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @category 群发
 * 
 */
public class GroupNewsOperation extends HttpPostOperation {
	private FavirateUtil favirateUtil;
	private ConversationUtil conversationUtil;
	/**
	 * Favourite ids of the receivers; null or empty sets doNotPost and nothing is sent.
	 */
	private List<Long> listReceiveIds;
	/**
	 * Conversation set by the caller; its id becomes the forward id of the sent copy, and its
	 * content is the SMS text.
	 */
	private ConversationModel conversation;
	/**
	 * Copy of conversation marked as sent, read and successful. It is reused for every stored row,
	 * with only the favourite id changed before each insert.
	 */
	private ConversationModel sendConversation;
	/**
	 * When true, doBeforePostRequest does not build the receiver lists or the sent copy.
	 */
	private boolean resume;

	public GroupNewsOperation(Context context, EventHandler handler) {
		super(context, handler);
		favirateUtil = new FavirateUtil(context);
		conversationUtil = new ConversationUtil(context);
		systemReceivers = new ArrayList<ReceiveUser>();
		outerSystemReceivers = new ArrayList<ReceiveUser>();
		phoneReceivers = new ArrayList<ReceiveUser>();
	}

	/**
	 * Receivers of send type fengxin whose uuid is empty.
	 */
	private List<ReceiveUser> outerSystemReceivers;
	/**
	 * Receivers of send type fengxin that have a uuid.
	 */
	private List<ReceiveUser> systemReceivers;

	/**
	 * Receivers of send type phone, reached only by SMS in doFinal.
	 */
	private List<ReceiveUser> phoneReceivers;

	@Override
	protected void doBeforePostRequest() {
		if (conversation == null || listReceiveIds == null
				|| listReceiveIds.isEmpty()) {
			doNotPost = true;
		} else {
			if (!resume) {
				// Each id is turned into a ReceiveUser. One whose send type is neither fengxin nor
				// phone joins no list and so gets nothing.
				for (Long id : listReceiveIds) {
					ReceiveUser u = favirateUtil.getReceiveUser(
							id, false);
					if (ReceiveUser.SendType.fengxin == u
							.getSendType()) {
						if (StringsUtil.isEmpty(u
								.getUuid())) {
							outerSystemReceivers.add(u);
						} else {
							systemReceivers.add(u);
						}
					} else if (ReceiveUser.SendType.phone == u
							.getSendType()) {
						phoneReceivers.add(u);
					}
				}
				sendConversation = conversation.cloneConversation();
				sendConversation
						.setTransferType(ConversationEnums.TransferType.send
								.getValue());
				sendConversation.setTime(DateUtil.currentDate());
				sendConversation.setStatus(ConversationEnums.Status.success.getValue());
				sendConversation.setReaded(ConversationEnums.Readed.readed.getValue());
				sendConversation.setForwardId(conversation.getId());
			}else{
				conversation.getForwardId();
			}
		}

	}

	@Override
	protected void generateRequestForm() {
		if (!doNotPost) {
			// Only phone receivers means no HTTP post; those SMS still go out in doFinal, as
			// errorCode keeps ORIGINAL_ERRORCODE.
			if ((systemReceivers == null || systemReceivers.isEmpty())
					&& (outerSystemReceivers == null || outerSystemReceivers
							.isEmpty())) {
				doNotPost = true;
			} else {
				requestForm = new GroupNewsRequestForm(context);
				// A msgId other than "0" sends the message id in place of the content, and a sent
				// conversation whose send type is not system also passes that send type. With "0",
				// the content text itself is sent.
				if (!"0".equals(conversation.getMsgId())) {
					((GroupNewsRequestForm) requestForm)
							.setMessageId(conversation.getMsgId()
									+ "");
					if (ConversationEnums.TransferType.send
							.getValue() == conversation.getTransferType()
							&& ConversationEnums.SendType.system.getValue() != conversation
									.getSendType()) {
						((GroupNewsRequestForm) requestForm)
								.setSendType(conversation.getSendType()
										+ "");
					}
				} else {
					((GroupNewsRequestForm) requestForm)
							.setContent(conversation.getContent());
				}
				if (outerSystemReceivers != null
						&& !outerSystemReceivers.isEmpty()) {
					((GroupNewsRequestForm) requestForm)
							.setOuterReceiveUsers(outerSystemReceivers);
				}
				if (systemReceivers != null && !systemReceivers.isEmpty()) {
					((GroupNewsRequestForm) requestForm)
							.setSystemReceiveUsers(systemReceivers);
				}
			}
		}
	}

	@Override
	protected void generateResponseForm() {
		try {
			responseForm = new GroupNewsResponse(response);
		} catch (JSONException e) {
			errorCode = OperationConstants.CLIENT_ERROR_JSONEXCEPTION;
		}
	}

	@Override
	protected void dealWithOKResponse() {
		String time = ((GroupNewsResponse) responseForm).getTime();
		// The server's time replaces the local time set earlier, so these rows, and any SMS rows
		// stored afterwards in doFinal, carry the server time.
		sendConversation.setTime(time);
		for (ReceiveUser r : systemReceivers) {
			sendConversation.setFavirateId(r.getFavirateId());
			conversationUtil.insertConversation(sendConversation, false);
		}
		for (ReceiveUser r : outerSystemReceivers) {
			sendConversation.setFavirateId(r.getFavirateId());
			conversationUtil.insertConversation(sendConversation, false);
		}
	}

	@Override
	protected void dealWithFailureResponse() {
		super.dealWithFailureResponse();
		// CLIENT_ERROR_FORWARDFAILED replaces whatever the base class set for a failure.
		errorCode = OperationConstants.CLIENT_ERROR_FORWARDFAILED;
	}

	@Override
	protected void doFinal() {
		// SMS go out only while errorCode is still ORIGINAL_ERRORCODE, sendConversation exists and
		// the message is content or sms type.
		if (errorCode == ORIGINAL_ERRORCODE
				&& sendConversation != null
				&& (sendConversation.getMsgType() == ConversationEnums.MessageType.content
						.getValue() || sendConversation.getMsgType() == ConversationEnums.MessageType.sms
						.getValue())) {
			for (ReceiveUser r : phoneReceivers) {
				sendConversation.setFavirateId(r.getFavirateId());
				conversationUtil.insertConversation(sendConversation, false);
				// The SMS text is the original conversation's content, even when the request sent
				// only a message id.
				CommonUtil.sendSms(r.getPhone(), conversation.getContent());
			}
		}
	}

	public void setListReceiveIds(List<Long> listReceiveIds) {
		this.listReceiveIds = listReceiveIds;
	}

	public void setConversation(ConversationModel conversation) {
		this.conversation = conversation;
	}

	public void setResume(boolean resume) {
		this.resume = resume;
	}

}
