/*
 * Loads one page of conversation rows for a favorite, keyed on a conversation id, and signals
 * listeners before and after the query. doBefore raises EVENT_CONVERSATION_PAGEGETTING. doLocalOp
 * searches in onePageAfterId mode with favirateId and beforeConversationId. doFinal waits a fixed
 * time, then raises EVENT_CONVERSATION_PAGEGETTED with the list stored in pageConversation.
 */
package com.welsanix.operation.asyn.nonhttppost;

import android.content.Context;

import com.welsanix.database.ConversationAdapter;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.LocalOperation;

import java.util.List;

//获得一页的对话 操作
public class GetPageConversationOperation extends LocalOperation {
	private ConversationAdapter conversationAdapter;
	
	private long favirateId;
	
	private long beforeConversationId;

	private List<ConversationModel> pageConversation;
	
	/**
	 * Wait in milliseconds before the page is delivered, so the loading state raised by
	 * EVENT_CONVERSATION_PAGEGETTING stays visible for at least 1 s.
	 */
	private static final long DELAY_TIME_TOSHOW = 1000L;

	public GetPageConversationOperation(Context context, EventHandler handler) {
		super(context, handler);
		conversationAdapter = new ConversationAdapter(context);
	}

	@Override
	protected void doBefore() {
		causeEvent(FengxinEvent.EVENT_CONVERSATION_PAGEGETTING, null);
	}

	@Override
	protected void doLocalOp() {
		ConversationModel conversation = new ConversationModel();
		conversation.setFavirateId(favirateId);
		conversation.setId(beforeConversationId);
		pageConversation = conversationAdapter.search(conversation, ConversationEnums.SearchSpecify.onePageAfterId);
	}

	@Override
	protected void doFinal() {
		// The sleep blocks the thread running doFinal for the full 1000 ms. An interrupt ends the
		// wait early, and the page is still delivered.
		try {
			Thread.sleep(DELAY_TIME_TOSHOW);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		causeEvent(FengxinEvent.EVENT_CONVERSATION_PAGEGETTED, pageConversation);
	}


	public void setFavirateId(long favirateId) {
		this.favirateId = favirateId;
	}

	public void setBeforeConversationId(long beforeConversationId) {
		this.beforeConversationId = beforeConversationId;
	}
}
