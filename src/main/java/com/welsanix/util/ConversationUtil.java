/*
 * Keeps conversation storage in step with the favirate summary rows and the application's
 * in-memory message queue. Each write goes to ConversationAdapter first; the matching favirate is
 * then read through FavirateUtil and its last-message fields or read flag are updated. Queue
 * entries are added or moved to another favirate through the FengxinApplication message queue.
 * Inserting and merging cast the application context to FengxinApplication, so the context must
 * come from such an application.
 */
package com.welsanix.util;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.ConversationAdapter;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.model.MessageQueue;

import java.util.List;

public class ConversationUtil {
	
	private Context context;
	private ConversationAdapter conversationAdapter;
	private FavirateUtil favirateUtil;
	
	public ConversationUtil(Context context) {
		this.context = context;
		this.conversationAdapter = new ConversationAdapter(context);
		this.favirateUtil = new FavirateUtil(context);
	}
	
	public ConversationModel get(long id) {
		return conversationAdapter.get(id);
	}

	/**
	 * Stores the conversation and writes the generated key back into it, then routes it. Postponed
	 * ones go to the postPone queue, received non-sms ones go to the receive list, and all others
	 * go to no queue. Finally the favirate is pointed at this conversation as its latest message.
	 */
	public long insertConversation(ConversationModel conversation, boolean postPone) {
		// insert conversation to sql
		long key = conversationAdapter.insert(conversation);
		conversation.setId(key);

		if(postPone) {
			((FengxinApplication)context.getApplicationContext()).getMessageQueue().putMessageQueue(conversation, MessageQueue.MessageQueueType.postPone);
		}
		else {
			// put receive message to receive handler list
			if(conversation.getTransferType() == ConversationEnums.TransferType.receive.getValue()) {
				if(conversation.getMsgType() != ConversationEnums.MessageType.sms.getValue())
					((FengxinApplication)context.getApplicationContext()).getMessageQueue().putReceiveMessage(conversation);
			}
		}
		
		// update favirate
		FavirateModel updateFavirate = favirateUtil.getFavirate(conversation.getFavirateId());
		// getFavirate must return a row for this id, or this call throws. The favirate's time,
		// read flag and preview text are copied from the new conversation.
		updateFavirate.setConversationId(key);
		updateFavirate.setLastWordTime(conversation.getTime());
		updateFavirate.setMessageRead(conversation.getReaded());
		updateFavirate.setLastWord(CommonUtil.favirateLastWord(context, conversation));		
		favirateUtil.updateFavirate(updateFavirate, FavirateEnums.UpdateSpecify.lastWord);
		return key;
	}
	
	/**
	 * Id 0 means the conversation is not stored yet, so nothing is written and 0 is returned.
	 */
	public int updateConversation(ConversationModel conversation, ConversationEnums.UpdateSpecify update) {
		if(conversation == null || conversation.getId() == 0)
			return 0;
		int updateCount = conversationAdapter.update(conversation, update);
		// update favirate if this last Message read or not
		FavirateModel updateFavirate = favirateUtil.getFavirate(conversation.getFavirateId());
		// The favirate mirrors the read flag only when this conversation is its latest message and
		// the flag actually changed, which avoids a favirate write on every update.
		if(updateFavirate.getConversationId() == conversation.getId() && 
				updateFavirate.getMessageRead() != conversation.getReaded()) {
			updateFavirate.setMessageRead(conversation.getReaded());
			favirateUtil.updateFavirate(updateFavirate, FavirateEnums.UpdateSpecify.lastWordRead);
		}
		return updateCount;
	}
	
	/**
	 * Updates the conversations listed in conversationIds, in the format ConversationAdapter
	 * expects; the favirate is left as it is.
	 */
	public int updateGroup(ConversationModel conversation, String conversationIds, ConversationEnums.UpdateSpecify update) {
		if(conversation == null || conversation.getId() == 0)
			return 0;
		int updateCount = conversationAdapter.updateGroup(conversation, conversationIds, update);
		return updateCount;
	}
	
	/**
	 * Moves conversations from deleteFavirateId to updateFavirateId. If either id is 0, nothing
	 * happens and 0 is returned.
	 */
	public int updateConversation(long updateFavirateId, long deleteFavirateId) {
		if(updateFavirateId == 0 || deleteFavirateId == 0) {
			return 0;
		}
		int updateCount = conversationAdapter.update(updateFavirateId, deleteFavirateId);
		// The in-memory favirate ids are moved when any row was updated.
		if(updateCount > 0) {
			// update memstore favirateId for conversation
			((FengxinApplication)context.getApplicationContext())
				.getMessageQueue().updateFavirateInfo(deleteFavirateId, updateFavirateId);
		}
		return updateCount;
	}
	
	public int deleteConversation(ConversationModel conversation, ConversationEnums.DeleteSpecify delete) {
		if(conversation == null)
			return 0;
		int deleteCount = conversationAdapter.delete(conversation, delete);
		return deleteCount;
	}
	
	public List<ConversationModel> search(ConversationModel conversation, ConversationEnums.SearchSpecify search) {
		List<ConversationModel> listConversation = conversationAdapter.search(conversation, search);
		// Searching by favirate marks that favirate as read in storage; the queued update then
		// replaces the in-memory copy, whose sort fields must not change while it sits in its part.
		if(conversation != null && conversation.getFavirateId() != 0) {
			// For example, searching a favirate whose flag is unRead stores it as readed; a
			// favirate that is already read causes no write.
			FavirateModel favirate = favirateUtil.getFavirate(conversation.getFavirateId());
			int readed = favirate.getMessageRead();
			if(ConversationEnums.Readed.unRead.getValue() == readed) {
				favirate.setMessageRead(ConversationEnums.Readed.readed.getValue());
				favirateUtil.updateFavirate(favirate, FavirateEnums.UpdateSpecify.lastWordRead);
			}
		}
		return listConversation;
	}
}
