/*
 * Polls the server for new messages and stores each one locally. Before the post it makes sure the
 * user's personal record is loaded, first from memory and then from the database, and cancels the
 * post if neither has one. The request carries that record's device id and uuid. For each returned
 * conversation it finds or creates the sender as a favourite, builds an unread received
 * ConversationModel, inserts it, and starts a thumbnail download for photo and video messages.
 */
package com.welsanix.task;

import android.content.Context;
import android.util.Log;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.PersonalAdapter;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.model.Conversation;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.asyn.httppost.DownloadFileOperation;
import com.welsanix.operation.form.request.GetMessageRequestForm;
import com.welsanix.operation.form.response.GetMessageResponseForm;
import com.welsanix.util.CommonUtil;
import com.welsanix.util.ConversationUtil;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.StringsUtil;

import java.util.List;

import org.json.JSONException;

/** 获取消息 */
public class GetMessageTask extends HttpPostOperation {

	/** 调试标示 */
	private final String TAG = "GetMessage";
	private FavirateUtil favirateUtil;
	private ConversationUtil cnversationUtil;

	public GetMessageTask(Context context) {
		super(context, null);
		favirateUtil = new FavirateUtil(context);
		cnversationUtil = new ConversationUtil(context);
	}

	@Override
	protected void doBeforePostRequest() {
		// The flag is cleared on every run so a cancel from an earlier run does not carry over.
		doNotPost = false;
		Log.d(TAG, "do GetMessage Op");
		PersonalModel personInMem = ((FengxinApplication) context.getApplicationContext()).getPersonal();
		// A missing record or an empty uuid triggers a reload from the database. Any record found
		// is cached in the application even if its uuid is still empty; only a null result cancels
		// the post.
		if (personInMem == null || StringsUtil.isEmpty(personInMem.getUuid())) {
			Log.d(TAG, "Should not post get Message.");
			PersonalAdapter personDao = new PersonalAdapter(context);
			personInMem = personDao.getPersonal();
			if (personInMem != null) {
				((FengxinApplication) context.getApplicationContext()).setPersonal(personInMem);
			} else {
				doNotPost = true;
			}
		}
		if (doNotPost) {
			Log.d(TAG, "Exactly not post get Message.");
			return;
		}
	}

	@Override
	protected void generateRequestForm() {
		// Relies on doBeforePostRequest having left a non-null personal record in the application.
		requestForm = new GetMessageRequestForm(context);
		((GetMessageRequestForm) requestForm).setDeviceId(((FengxinApplication) context.getApplicationContext()).getPersonal().getDeviceId());
		((GetMessageRequestForm) requestForm).setUuid(((FengxinApplication) context.getApplicationContext()).getPersonal().getUuid());
	}

	@Override
	protected void generateResponseForm() {
		try {
			// If parsing throws JSONException the exception is ignored, so responseForm is not
			// replaced.
			responseForm = new GetMessageResponseForm(response);
		} catch (JSONException e) {
		}
	}

	@Override
	protected void dealWithOKResponse() {
		GetMessageResponseForm getMsgResponse = (GetMessageResponseForm) responseForm;
		List<Conversation> listCoversations = getMsgResponse.getMsgList();
		// A response with no message list stores nothing.
		if (listCoversations == null) {
			return;
		}
		for (Conversation conversation : listCoversations) {
			dealWithMessageResponse(conversation);
		}
	}

	private void dealWithMessageResponse(Conversation conversation) {
		if (conversation == null) {
			return;
		}
		boolean isPostpone = false;
		String uuid = conversation.getUuid();
		String sendType = conversation.getSendType();
		String sender = conversation.getSender();
		String messageType = conversation.getMessageType();
		String messageId = conversation.getMessageId();
		int iSendType;
		int iMessageType;
		int iMessageId;
		// All three fields must be decimal integers; if any fails to parse, the whole message is
		// dropped without being stored.
		try {
			iSendType = Integer.parseInt(sendType);
			iMessageType = Integer.parseInt(messageType);
			iMessageId = Integer.parseInt(messageId);
		} catch (NumberFormatException e) {
			return;
		}
		FavirateModel favirateSender = favirateUtil.getMessageSender(uuid, sendType, sender);
		// When the sender is not yet known, a new favourite is created. A system sender is filed
		// by uuid in the unknown column and delays the message. Any other sender is filed as a
		// stranger, keyed by email if the sender text is an email and by phone otherwise. The new
		// row's key becomes the model's id, so the conversation can point to it.
		if (favirateSender == null) {
			favirateSender = new FavirateModel();
			if (ConversationEnums.SendType.system.getValue() == iSendType) {//系统消息
				favirateSender.setUuid(uuid);
				favirateSender.setTypecol(FavirateEnums.TypeCol.unknow.getValue());
				favirateSender.setTypesys(FavirateEnums.TypeSys.system.getValue());
				isPostpone = true;
			} else {
				favirateSender.setTypecol(FavirateEnums.TypeCol.stranger.getValue());
				if (CommonUtil.isEmail(sender)) {
					favirateSender.setEmail(sender);
					favirateSender.setTypesys(FavirateEnums.TypeSys.email.getValue());
				} else {
					favirateSender.setPhone(sender);
					favirateSender.setTypesys(FavirateEnums.TypeSys.phone.getValue());
				}
			}
			long key = favirateUtil.insertFavirate(favirateSender);
			favirateSender.setId(key);
		}

		// This also covers senders that already exist but are still unconfirmed, so any message
		// from an unknown-column sender is inserted as postponed.
		if (FavirateEnums.TypeCol.unknow.getValue() == favirateSender.getTypecol()) {//下拉联系人，添加“未确认联系人”
			isPostpone = true;
		}
		// 验证并转换为数据库格式
		ConversationModel conversationModel = new ConversationModel();
		conversationModel.setFavirateId(favirateSender.getId());
		conversationModel.setMsgId(iMessageId);
		conversationModel.setSendType(iSendType);
		conversationModel.setTime(conversation.getMessageTime());
		conversationModel.setReaded(ConversationEnums.Readed.unRead.getValue());
		conversationModel.setTransferType(ConversationEnums.TransferType.receive.getValue());
		conversationModel.setMsgType(iMessageType);
		// Text messages are complete on arrival. Audio is marked as having its thumbnail ready.
		// Every other type waits to be received, with file and thumbnail URLs and size stored for
		// the later download.
		if (ConversationEnums.MessageType.content.getValue() == iMessageType) {//普通文本消息
			conversationModel.setStatus(ConversationEnums.Status.success.getValue());
			conversationModel.setContent(conversation.getMessageContent());
		} else {//附件消息
			if (ConversationEnums.MessageType.audio.getValue() == iMessageType) {//音频消息
				conversationModel.setStatus(ConversationEnums.Status.thumbSuccess.getValue());
			} else {
				conversationModel.setStatus(ConversationEnums.Status.prepareReceiving.getValue());
			}
			conversationModel.setFileUrl(conversation.getAttachment());
			conversationModel.setThumbUrl(conversation.getThumb());
			// A non-numeric size is ignored and the size is left unset; the message is still
			// stored.
			try {
				conversationModel.setFileSize(Long.parseLong(conversation.getSize()));
			} catch (NumberFormatException e) {
			}
		}
		// The insert happens before the download starts, so the download operation receives a
		// model that is already stored.
		cnversationUtil.insertConversation(conversationModel, isPostpone);
		//请求下载缩略图
		if (ConversationEnums.MessageType.photo.getValue() == conversationModel.getMsgType() || ConversationEnums.MessageType.video.getValue() == conversationModel.getMsgType()) {
			// The download shares this task's handler, so its events reach the same listener.
			DownloadFileOperation downloadThumbOp = new DownloadFileOperation(context, mHandler);
			downloadThumbOp.setConversation(conversationModel);
			downloadThumbOp.setDownloadType(DownloadFileOperation.DownloadFileType.thumb);
			downloadThumbOp.excute();
		}
	}

	@Override
	protected void doFinal() {
		// Clears the flag so the next run starts with a post allowed.
		doNotPost = false;
	}
}
