/*
 * Parses a message-list reply into Conversation objects. The message type decides which payload
 * fields are read. Text messages take their content. Audio messages take an attachment and size.
 * Every other type also takes a thumbnail.
 */
package com.welsanix.operation.form.response;

import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageResponseForm extends BaseResponseForm{

	private List<Conversation> msgList;
	
	public GetMessageResponseForm(String response)  throws JSONException{
		super(response);
		JSONArray arrayMsg = jsonResponse.optJSONArray("msgList");
		// The list is always created, so a reply without "msgList" gives an empty list.
		msgList = new ArrayList<Conversation>();
		if(arrayMsg != null)
		for(int i=0;i<arrayMsg.length();i++){
			JSONObject jsonMsg = arrayMsg.getJSONObject(i);
			Conversation conversation = new Conversation();
			// messageType is compared as a string, so the enum's integer values are turned into
			// strings before the comparisons below.
			String messageType = jsonMsg.optString("messageType");
			String sendType = jsonMsg.optString("sendType");
			conversation.setMessageType(messageType);
			conversation.setUuid(jsonMsg.optString("uuid"));
			conversation.setMessageId(jsonMsg.optString("messageId"));
			conversation.setMessageTime(jsonMsg.optString("messageTime"));
			conversation.setSendType(sendType);
			// Only the text content type reads "messageContent". Attachment, size and thumb stay
			// unset for it.
			if(String.valueOf(ConversationEnums.MessageType.content.getValue()).equals(messageType)){
				conversation.setMessageContent(jsonMsg.optString("messageContent"));
			}else{
				// Audio skips the thumbnail. Any other type that is not text, including an empty
				// or unknown type, reads thumb, attachment and size.
				if(!String.valueOf(ConversationEnums.MessageType.audio.getValue()).equals(messageType)) {
					conversation.setThumb(jsonMsg.optString("thumb"));
				}
				conversation.setAttachment(jsonMsg.optString("attachment"));
				conversation.setSize(jsonMsg.optString("size"));
			}
			
			conversation.setSender(jsonMsg.optString("sender"));
			msgList.add(conversation);
		}
	}

	public List<Conversation> getMsgList() {
		return msgList;
	}
	
}
