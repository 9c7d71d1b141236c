/*
 * Saves one new common phrase taken from either explicit text or an existing conversation.
 * Non-empty commonText wins; otherwise the conversation's content is used, but only for content or
 * sms messages. When neither yields text, nothing is inserted, and no event is raised in either
 * case.
 */
package com.welsanix.operation.asyn.nonhttppost;

import android.content.Context;

import com.welsanix.database.CommonLanguageAdapter;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.CommonLanguageModel;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.LocalOperation;

public class NewCommonLanguageOperation extends LocalOperation {
	private CommonLanguageAdapter commonAdapter;

	private String commonText;

	private ConversationModel conversation;

	public NewCommonLanguageOperation(Context context, EventHandler handler) {
		super(context, handler);
		commonAdapter = new CommonLanguageAdapter(context);
	}

	@Override
	protected void doBefore() {

	}

	@Override
	protected void doLocalOp() {
		String txtCommon = null;
		// For example, commonText "" with a content-type conversation saying "Hi" stores "Hi", and
		// commonText "Yes" stores "Yes" whatever the conversation holds. A conversation of another
		// type with empty commonText stores nothing.
		if (commonText != null && !"".equals(commonText)) {
			txtCommon = commonText;
		} else if (conversation != null
				&& (ConversationEnums.MessageType.content.getValue() == conversation.getMsgType() || ConversationEnums.MessageType.sms.getValue() == conversation
						.getMsgType())) {
			txtCommon = conversation.getContent();
		}
		// Null content taken from the conversation also skips the insert.
		if (txtCommon != null) {
			CommonLanguageModel commonLanguage = new CommonLanguageModel();
			commonLanguage.setContent(txtCommon);
			commonAdapter.insert(commonLanguage);
		}
	}

	@Override
	protected void doFinal() {
		if (conversation == null) {
		}
	}

	public String getCommonText() {
		return commonText;
	}

	public void setCommonText(String commonText) {
		this.commonText = commonText;
	}

	public ConversationModel getConversation() {
		return conversation;
	}

	public void setConversation(ConversationModel conversation) {
		this.conversation = conversation;
	}
}
