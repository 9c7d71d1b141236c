/*
 * Deletes one stored conversation row chosen by id and raises EVENT_CONVERSATION_DELETE with that
 * id. The row is described by a ConversationModel that holds conversationId and favirateId and is
 * passed to ConversationUtil with the byId delete mode. Both ids are 0 when their setters are not
 * called.
 */
package com.welsanix.operation.asyn.nonhttppost;

import android.content.Context;

import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.LocalOperation;
import com.welsanix.util.ConversationUtil;

//删除某条消息 操作
public class DeleteConversationOperation extends LocalOperation {
	
	private ConversationUtil conversationUtil;
	
	private long favirateId;
	
	private long conversationId;

	public DeleteConversationOperation(Context context, EventHandler handler) {
		super(context, handler);
		conversationUtil = new ConversationUtil(context);
	}

	@Override
	protected void doBefore() {
		
	}

	@Override
	protected void doLocalOp() {
		ConversationModel conversation = new ConversationModel();
		// The result of the delete is not checked, so the event is raised even when no row
		// matched.
		conversation.setId(conversationId);
		conversation.setFavirateId(favirateId);
		conversationUtil.deleteConversation(conversation, ConversationEnums.DeleteSpecify.byId);
		// EVENT_CONVERSATION_DELETE reports the id that was set before the delete, not a value read
		// back from storage.
		causeEvent(FengxinEvent.EVENT_CONVERSATION_DELETE, conversation.getId());
	}
	

	@Override
	protected void doFinal() {
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public void setFavirateId(long favirateId) {
		this.favirateId = favirateId;
	}

}
