/*
 * Names shared with the server: operation names, integer error codes, and the node names used to
 * build requests and read responses. Server error codes run from 1 to 22, and client-side codes
 * start at 100, so a single int can hold either kind without collision. Every string must match
 * the server's spelling exactly, including the mixed suffixes OpJs, OPJs and OPSJs. Several
 * constants share one text value, so they behave identically at runtime.
 */
package com.welsanix.constants;

/**
 * 接口名称常量
 */
public interface OperationConstants {
	/**
	 * 注册用户
	 */
	public final static String OPERATION_REGISTER = "registerOpJs";
	/**
	 * 获取最新消息
	 */
	public final static String OPERATION_GETMESSAGE = "getMessagesOpJs";
	/**
	 * 获取用户的某些联系人信息
	 */
	public final static String OPERATION_READUSERDETAILS = "getUserDetailOpJs";
	/**
	 * 获取用户的所有邦定手机和邮箱
	 */
	public final static String OPERATION_READUSERINFOBYDEVICEID = "getUserInfoByDeviceIdOpJs";
	/**
	 * 添加好友
	 */
	public final static String OPERATION_ADDFRIEND = "addFriendOpJs";
	/**
	 * 对list内的好友是否是系统用户的查询
	 */
	public final static String OPERATION_ISSYSTEMUSERS = "isSystemUserOPSJs";
	/**
	 * 上传邦定的好友列表
	 */
	public final static String OPERATION_LISTBFRIENDS = "listBFriendsOpJs";
	/**
	 * 列出指定好友关系的好友列表
	 */
	public final static String OPERATION_LISTFRIENDS = "listFriendsOpJs";

	/**
	 * Most operation names end in OpJs; only clickPop, groupText and the two isSystemUser names
	 * use OPJs or OPSJs.
	 */
	public final static String OPERATION_LISTRECOMMEND = "listRecommendOpJs";
	/**
	 * 假操作，只将contactId及email、phone的List传到服务器上
	 * 等待头像下载及好友信息更改后，再一次推送到手机
	 */
	public final static String OPERATION_CLICKPOP = "clickPopOPJs";
	/**
	 * CompareFriends
	 */
	public final static String OPERATION_COMPAREFRIENDS = "compareFriendsOpJs";
	/**
	 * 修改个人信息
	 */
	public final static String OPERATION_MODIFYPERSONALINFO = "modifyContentOpJs";
	/**
	 * 删除好友邦定
	 */
	public final static String OPERATION_DELETEFRIEND = "deleteFriendOpJs";
	/**
	 * 转发消息
	 */
	public final static String OPERATION_FORWARDMESSAGE = "forwardMessageOpJs";
	/**
	 * 上传消息时使用
	 */
	public final static String OPERATION_UPLOADMESSAGE = "uploadMessageOpJs";
	/**
	 * 群发消息
	 */
	public final static String OPERATION_GROUPTEXT = "groupTextOPJs";
	/**
	 * 版本更新
	 */
	public final static String OPERATION_COMPAREVERSION = "compVersionOpJs";
	/**
	 * 检查是否是系统用户
	 */
	public final static String OPERATION_ISSYSTEMUSER = "isSystemUserOPJs";
	/**
	 * 设置消息推送
	 */
	public final static String OPERATION_UPDATEDEVICETOKEN = "updateDeviceTokenOpJs";

	/**
	 * 服务端错误类型表列表
	 */
	public final static int ERROR_SERVER_INSERTFRIEND = 1;
	public final static int ERROR_SERVER_ADDFRIENDNOTEXISTS = 2;
	public final static int ERROR_SERVER_ALREADYFRIEND = 3;
	public final static int ERROR_SERVER_ADDFRIENDSELF = 4;
	public final static int ERROR_SERVER_DEVICEREGISTERED = 5;
	public final static int ERROR_SERVER_NOTAUSERNAME = 6;
	public final static int ERROR_SERVER_DEVICENOTREGISTERED = 7;
	public final static int ERROR_SERVER_INVALIDMESSAGE = 8;
	public final static int ERROR_SERVER_NOSUCHUSER = 9;
	public final static int ERROR_SERVER_NOTVALIDUSER = 10;
	public final static int ERROR_SERVER_RECEIVERINVALID = 11;
	public final static int ERROR_SERVER_INVALIDFORMAT = 12;
	public final static int ERROR_SERVER_UNKNOWERROR = 13;
	public final static int ERROR_SERVER_CANNOTDEAL = 14;
	public final static int ERROR_SERVER_UPDATEVERSION = 15;
	/**
	 * Code 16 is skipped, since 15 is followed directly by 17, so a received 16 matches no
	 * constant.
	 */
	public final static int ERROR_SERVER_EMAILBANDING = 17;
	public final static int ERROR_SERVER_EMAILBANDING_MODIFY = 18;
	public final static int ERROR_SERVER_PHONEBANDING_MODIFY = 19;
	public final static int ERROR_SERVER_NOSUCHBANDINGEMAIL = 20;
	public final static int ERROR_SERVER_NOSUCHUSER_RETRIEVE = 21;
	/**
	 * This is the highest server code; client codes begin at 100, which leaves 23 to 99
	 * unassigned.
	 */
	public final static int ERROR_SERVER_BUSY = 22;
	/**
	 * 服务端响应的元素类型
	 */
	public final static String RESPONSE_NODE_ERRORCODE = "errorCode";
	public final static String RESPONSE_NODE_ERROR_MESSAGE = "errorMsg";
	public final static String RESPONSE_NODE_UUID = "uuid";
	public final static String RESPONSE_NODE_USERNAME = "username";
	public final static String RESPONSE_NODE_EMAIL = "email";
	/**
	 * The response uses "mobilePhone", the same name as REQUEST_NODE_MOBILEPHONE.
	 */
	public final static String RESPONSE_NODE_MOBILEPHONE = "mobilePhone";

	public final static String RESPONSE_NODE_THUMB = "thumb";
	public final static String RESPONSE_NODE_CONTACTID = "contactId";
	/**
	 * The node name begins with a capital B, and RESPONSE_NODENODE_BFRIENDSLIST carries the
	 * identical text.
	 */
	public final static String RESPONSE_NODE_BFRIENDSLIST = "BFriendsList";
	public final static String RESPONSE_NODE_RECOMMENDLIST = "recommendList";
	public final static String RESPONSE_NODE_BANDINGTYPE = "bandingType";

	/**
	 * The plural "systemUsers" and the boolean "isSystemUser" are distinct nodes.
	 */
	public final static String RESPONSE_NODE_SYTEMUSERS = "systemUsers";
	/**
	 * Same "isSystemUser" text as RESPONSE_NODE_ISSYSTEMUSER below, so either constant reads the
	 * same node.
	 */
	public final static String RESPONSE_NODE_ISSYTEMUSER = "isSystemUser";
	public final static String RESPONSE_NODE_FRIENDSLIST = "friendsList";

	public final static String RESPONSE_NODE_LATESTVERSION = "latestVersion";

	/**
	 * addFriends and delFriends are response node names, distinct from the addFriendOpJs and
	 * deleteFriendOpJs operation names.
	 */
	public final static String RESPONSE_NODE_COMPARE_FRIENDS_ADD = "addFriends";
	public final static String RESPONSE_NODE_COMPARE_FRIENDS_DEL = "delFriends";

	public final static String RESPONSE_NODE_LOCUSERNAME = "locUsername";
	public final static String RESPONSE_NODE_LOCMOBILEPHONE = "locMobilePhone";
	public final static String RESPONSE_NODE_LOCEMAIL = "locEmail";

	public final static String RESPONSE_NODE_FRIENDUUID = "friendUuid";
	public final static String RESPONSE_NODE_SYSTEMUSERNAME = "systemUsername";
	/**
	 * boolean
	 */
	public final static String RESPONSE_NODE_ISSYSTEMUSER = "isSystemUser";
	public final static String RESPONSE_NODE_ISBANDING = "isBanding";

	public final static String RESPONSE_NODE_USERLIST = "userList";

	public final static String RESPONSE_NODE_MESSAGELIST = "msgList";
	public final static String RESPONSE_NODE_MESSAGEID = "messageId";
	public final static String RESPONSE_NODE_SENDER = "sender";
	public final static String RESPONSE_NODE_SENDTYPE = "sendType";
	/**
	 * Responses name the message type "messageType", while requests use "msgType"
	 * (REQUEST_NODE_MESSAGETYPE), so the two constants are not interchangeable.
	 */
	public final static String RESPONSE_NODE_MESSAGETYPE = "messageType";
	public final static String RESPONSE_NODE_MESSAGECONTENT = "messageContent";
	public final static String RESPONSE_NODE_MESSAGEATTACHMENT = "attachment";
	public final static String RESPONSE_NODE_MESSAGETIME = "messageTime";
	
	/**
	 * Holds the same "BFriendsList" text as RESPONSE_NODE_BFRIENDSLIST, so both constants name one
	 * node.
	 */
	public final static String RESPONSE_NODENODE_BFRIENDSLIST = "BFriendsList";
	/**
	 * 下载附件服务端文件名,发送消息时候要用
	 */
	public final static String RESPONSE_NODE_FILENAME = "fileName";
	public final static String RESPONSE_NODE_STATUS = "status";
	/**
	 * 下载附件的时候要用
	 */
	public final static String RESPONSE_NODE_ATTACHMENT_SIZE = "size";
	public final static String RESPONSE_NODE_TIME = "time"; 


	/**
	 * 请求文本节点
	 */
	public final static String REQUEST_NODE_UUID = "uuid";
	/**
	 * "op" is the same text as Constants.HTTPPOST_PARAMKEY_OPERATION.
	 */
	public final static String REQUEST_NODE_OP = "op";
	public final static String REQUEST_NODE_VERSION = "version";

	/**
	 * 客户端错误类型
	 */
	public final static int CLIENT_ERROR_FORWARDFAILED = 100;

	/**
	 * Codes 101 to 112 follow CLIENT_ERROR_FORWARDFAILED (100) without gaps; 256, declared further
	 * down, stands apart from this run.
	 */
	public final static int CLIENT_ERROR_SOCKETTIMEOUT = 101;
	/**
	 * The exception-named codes are 101 for socket timeout, 103 for unknown host, 104 for IO, 106
	 * for JSON and 107 for malformed URL, with 105 named for other exceptions.
	 */
	public final static int CLIENT_ERROR_DOWNLOADFILE = 102;
	public final static int CLIENT_ERROR_UNKNOWHOST = 103;
	public final static int CLIENT_ERROR_IOEXCEPTION = 104;
	public final static int CLIENT_ERROR_OTHEREXCEPTION = 105;
	public final static int CLIENT_ERROR_JSONEXCEPTION = 106;
	public final static int CLIENT_ERROR_MALFORMEDURLEXCEPTION = 107;
	public final static int CLIENT_ERROR_CONECTSERVERFAIL = 108;
	public final static int CLIENT_ERROR_CONVERSATIONNOTEXISTS = 109;
	public final static int CLIENT_ERROR_NOUPLOADFILE = 110;
	public final static int CLIENT_ERROR_NORECEIVER = 111;
	public final static int CLIENT_ERROR_MSGTYPEUNSPECIFY = 112;

	/**
	 * 界面遇到上传文件不存在,删除会话信息消息上传失败
	 */
	public final static int CLIENT_ERROR_UPLOADFILEDELETED = 256;
	/**
	 * 收藏夾列表请求节点
	 */
	public final static String REQUEST_NODE_USERS = "users";
	/**
	 * 分组时间
	 */
	public final static String REQUEST_NODE_GROUPTIME = "groupTime";

	/**
	 * 文件传输唯一标识
	 */
	public final static String REQUEST_NODE_CONTACTID = "contactId";
	/**
	 * "messageId" is the same text as RESPONSE_NODE_MESSAGEID.
	 */
	public final static String REQUEST_NODE_MESSAGEID = "messageId";
	/**
	 * 短信、群发消息请求节点
	 */
	public final static String REQUEST_NODE_SENDTYPE = "sendType";
	public final static String REQUEST_NODE_MESSAGETYPE = "msgType";
	public final static String REQUEST_NODE_MESSAGECONTENT = "messageContent";

	/**
	 * 添加好友
	 */
	public final static String REQUEST_NODE_TYPE = "type";
	/**
	 * "friendUuid" matches RESPONSE_NODE_FRIENDUUID, and email and mobilePhone match the response
	 * nodes of the same names.
	 */
	public final static String REQUEST_NODE_FRIENDUUID = "friendUuid";
	public final static String REQUEST_NODE_EMAIL = "email";
	public final static String REQUEST_NODE_MOBILEPHONE = "mobilePhone";
	public final static String REQUEST_NODE_PHONETYPE = "phoneType";

	/**
	 * getmessagesopjs
	 */
	public final static String REQUEST_NODE_LOCUSERNAME = "locUsername";
	/**
	 * locUsername, locMobilePhone and locEmail carry the same texts as their RESPONSE_NODE
	 * counterparts.
	 */
	public final static String REQUEST_NODE_LOCMOBILEPHONE = "locMobilePhone";
	public final static String REQUEST_NODE_LOCEMAIL = "locEmail";

	/**
	 * 上传个人的一些信息修改
	 */
	public final static String REQUEST_NODE_VALIDATETYPE = "validateType";
	public final static String REQUEST_NODE_CONTENT = "content";

	/**
	 * 上传消息时候使用
	 */
	public final static String REQUEST_NODE_RECEIVERUUID = "receiverUuid";
	/**
	 * The singular receiverUuid and the plural receiverUuids are separate nodes that differ by one
	 * letter.
	 */
	public final static String REQUEST_NODE_RECEIVERUUIDS = "receiverUuids";
	public final static String REQUEST_NODE_RESUMEFILEEND = "end";
	public final static String REQUEST_NODE_RESUMEPOSITIONSTART = "pos";

	/**
	 * 有些请求使用如群发短信等，未用uuid识别身份
	 */
	public final static String REQUEST_NODE_LOCALUSERS = "locUsers";

	/**
	 * 对某些好友是否是系统用户查询
	 */
	public final static String REQUEST_NODE_COMPARE_UUIDS = "uuids";
	/**
	 * The plain username node is separate from locUsername and systemUsername.
	 */
	public final static String REQUEST_NODE_USERNAME = "username";
	/**
	 * 接收推送的DeviceToken值
	 */
	public final static String REQUEST_NODE_DEVICETOKEN = "deviceToken";
	/**
	 * 设备号
	 */
	public final static String REQUEST_NODE_DEVICEID = "deviceId";
}
