/*
 * Runs two bulk conversation updates with no model, one with dealWithWrongStatus and then one with
 * dealWithWrongThumbStatus. Which rows change, and how, is decided inside ConversationAdapter. The
 * before and final steps are empty, and no event is raised.
 */
package com.welsanix.operation.asyn.nonhttppost;

import android.content.Context;

import com.welsanix.database.ConversationAdapter;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.LocalOperation;

//处理状态错误的消息
public class DealWrongStatusConversationOperation extends LocalOperation {
	
	private ConversationAdapter conversationAdapter;

	public DealWrongStatusConversationOperation(Context context,
			EventHandler handler) {
		super(context, handler);
		conversationAdapter = new ConversationAdapter(context);
	}

	@Override
	protected void doBefore() {
		
	}

	@Override
	protected void doLocalOp() {
		conversationAdapter.update(null, ConversationEnums.UpdateSpecify.dealWithWrongStatus);
		conversationAdapter.update(null, ConversationEnums.UpdateSpecify.dealWithWrongThumbStatus);
	}

	@Override
	protected void doFinal() {
		
	}
}
