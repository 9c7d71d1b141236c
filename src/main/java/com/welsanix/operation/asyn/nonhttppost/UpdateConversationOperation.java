/*
 * Forwards one conversation model and an update selector to ConversationUtil.updateConversation,
 * then announces the updated model to listeners. Both values come from setters that must be called
 * before the operation runs.
 */
package com.welsanix.operation.asyn.nonhttppost;

import android.content.Context;

import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.LocalOperation;
import com.welsanix.util.ConversationUtil;

/**
 * Applies an update to one conversation, with updateSpecify passed along to ConversationUtil, and
 * raises EVENT_LOCOP_UPDATECONVERSATION afterwards.
 */
public class UpdateConversationOperation extends LocalOperation {

	private ConversationModel conversation;
	
	/**
	 * Passed unchanged to ConversationUtil.updateConversation along with the model.
	 */
	private ConversationEnums.UpdateSpecify updateSpecify;

	private ConversationUtil conversationUtil;

	public UpdateConversationOperation(Context context, EventHandler handler) {
		super(context, handler);
		conversationUtil = new ConversationUtil(context);
	}

	@Override
	protected void doBefore() {
		// do nothing, subclass could override.

	}

	@Override
	protected void doLocalOp() {
		// If either value is missing, nothing is written and no event is raised, so listeners hear
		// nothing back for an incomplete setup.
		if (conversation != null && updateSpecify != null) {
			this.conversationUtil.updateConversation(conversation,
					updateSpecify);
			// The payload is the same model instance the caller supplied.
			this.causeEvent(FengxinEvent.EVENT_LOCOP_UPDATECONVERSATION,
					conversation);
		}
	}

	@Override
	protected void doFinal() {
		// do nothing, subclass could override.
	}

	public void setUpdateSpecify(ConversationEnums.UpdateSpecify updateSpecify) {
		this.updateSpecify = updateSpecify;
	}

	public void setConversation(ConversationModel conversation) {
		this.conversation = conversation;
	}

}
