/*
 * Key strings under which screens store and read values such as positions, conversations, favirate
 * ids and upload details. Each value is a plain string literal, so two constants holding the same
 * text address the same slot.
 */
package com.welsanix.constants;

/**
 * 用于存储session的KEY值
 */
public interface AttributeConstants {
	/**
	 * The plain "position" key is distinct from ATTRIBUTE_CONVERSATIONPOSITION's
	 * "conversationPosition", so a list position and a conversation position can be stored
	 * together without overwriting each other.
	 */
	public static final String ATTRIBUTE_POSITION = "position";
	public static final String ATTRIBUTE_DIALOG = "dialog";
	/**
	 * 存放一对话框实体
	 */
	public static final String ATTRIBUTE_CONVERSATION = "conversation";

	public static final String ATTRIBUTE_CONVERSATIONPOSITION = "conversationPosition";
	public static final String ATTRIBUTE_PAGECONVERSATION = "pageConversation";
	/**
	 * The stored key is "commonActivityType", not the wording of the constant name, so lookups
	 * must go through this constant rather than a guessed literal.
	 */
	public static final String ATTRIBUTE_COMMONCONFIGTYPE = "commonActivityType";

	public static final String ATTRIBUTE_FAVIRATETYPECOL = "favirateTypeCol";
	public static final String ATTRIBUTE_QUICKFAVIRATESEARCHTYPE = "quickSearchType";
	public static final String ATTRIBUTE_SATIFYQUICKFAVIRATELIST = "listSatifyFavirate";
	public static final String ATTRIBUTE_FAVIRATEID = "favirateId";
	
	public static final String ATTRIBUTE_MODIFYCONTENTTYPE = "modifyType";

	public static final String ATTRIBUTE_USERLIST = "userList";

	/**
	 * 用于addfriend 
	 */
	public static final String ATTRIBUTE_ADDFRIEND_TYPE = "type";
	/**
	 * Holds "uuid", the same text as ATTRIBUTE_DELETEFRIEND_UUID, so both constants read and write
	 * one entry: a value stored for adding a friend is what a lookup under the delete key sees.
	 */
	public static final String ATTRIBUTE_ADDFRIEND_UUID = "uuid";
	public static final String ATTRIBUTE_ADDFRIEND_EMAIL = "email";
	public static final String ATTRIBUTE_ADDFRIEND_PHONE = "phone";
	/**
	 * 用于addfriend时，提醒用户添加已存在的用户名
	 */
	public static final String ATTRIBUTE_PARTLIST = "partList";

	/**
	 * 用于存储是否添加系统用户
	 */
	public static final String ATTRIBUTE_ADDSYSTEMUSER = "addSystemUser";
	/**
	 * 用于彩信名片时使用
	 */
	public static final String ATTRIBUTE_USERINFOTYPE = "userInfoType";
	/**
	 * 用于删除好友使用
	 */
	public static final String ATTRIBUTE_DELETEFRIEND_UUID = "uuid";
	/**
	 * 用于发送消息
	 */
	public static final String ATTRIBUTE_SENDMESSAGETYPE = "sendMessageType";
	/**
	 * 存放短语Id,在向会话页面转发时使用
	 */
	public static final String ATTRIBUTE_COMMONID = "commonId";
	public static final String ATTRIBUTE_COMMONCOUNT = "commonCount";
	public static final String ATTRIBUTE_COMMONLANGUAGECONTENT = "commonLanguageContent";

	/**
	 * 会话Id,发送转发Id时使用
	 */
	public static final String ATTRIBUTE_CONVERSATIONID = "conversationId";
	/**
	 * 如果是一个转发的消息，存放旧消息的Id
	 */
	public static final String ATTRIBUTE_ORI_CONVERSATIONID = "oriConversationId";

	public static final String ATTRIBUTE_FORWARDFAVIRATEID = "forwardFavirateId";

	public static final String ATTRIBUTE_UPDATECOL_NOW = "nowPartCol";
	public static final String ATTRIBUTE_UPDATECOL_ORI = "oriPartCol";

	public static final String ATTRIBUTE_SENDMESSAGEINFO = "sendMessageInfo";
	
	public static final String ATTRIBUTE_OPREULT_RESPONSE = "response";
	/**
	 * "errorCode" is the same text as OperationConstants.RESPONSE_NODE_ERRORCODE, though the two
	 * constants are declared independently.
	 */
	public static final String ATTRIBUTE_OPREULT_ERRORCODE = "errorCode";
	 
	/**
	 * 存放上传文件的内部标识
	 */
	public final static String ATTRIBUTE_UPLOADFILE_MESSAGEID = "id";
	/**
	 * 存放上传文件的序列
	 */
	public final static String ATTRIBUTE_UPLOADFILE_INDEX = "index";
	/**
	 * 存放上传时的文件名称
	 */
	public final static String ATTRIBUTE_UPLOADFILE_FILENAME = "fileName";
	
}
