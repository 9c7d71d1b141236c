/*
 * String codes for the send and message types of fetched messages, kept as digit text rather than
 * ints.
 */
package com.welsanix.constants;

public interface ResponseValueConstants {
	/**
	 * 从服务器上获取新消息时,消息的发送类型
	 */
	public final static String GETMESSAGE_SENDTYPE_SYSTEM = "0";
	public final static String GETMESSAGE_SENDTYPE_CONTACT = "1";
	public final static String GETMESSAGE_SENDTYPE_EMAIL = "2";
	public final static String GETMESSAGE_SENDTYPE_PHONE = "3";

	public final static String GETMESSAGE_MESSAGETYPE_CONTENT = "0";
	public final static String GETMESSAGE_MESSAGETYPE_PICTURE = "1";
	/**
	 * Voice is "3" and video is "2", declared out of numeric order.
	 */
	public final static String GETMESSAGE_MESSAGETYPE_VOICE = "3";
	public final static String GETMESSAGE_MESSAGETYPE_VIDEO = "2";

}
