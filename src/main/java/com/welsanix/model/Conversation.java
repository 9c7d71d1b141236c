/*
 * Plain bean for one message as the server lists it. Every field, including id, time, size and
 * type, is kept as the String received, with no parsing or checks.
 */
package com.welsanix.model;

/**
 * 服务器返回的一条消息（getMessagesOpJs的msgList）
 */
public class Conversation {
	private String messageType;
	private String uuid;
	/**
	 * The id stays text here, so any numeric use, such as a long msgId on a stored message, needs
	 * parsing first.
	 */
	private String messageId;
	private String messageTime;
	private String sendType;
	/**
	 * ChatTest reads the delivered text back from this field.
	 */
	private String messageContent;
	private String thumb;
	private String attachment;
	/**
	 * Also text, so it must be parsed before it can be compared with a stored message's long
	 * fileSize.
	 */
	private String size;
	private String sender;

	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getMessageTime() {
		return messageTime;
	}
	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}
	public String getSendType() {
		return sendType;
	}
	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getAttachment() {
		return attachment;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
}
