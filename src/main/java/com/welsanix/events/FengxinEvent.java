/*
 * Carries one notification: an integer type code plus an EventModel payload, with the type codes
 * themselves declared as constants. EventHandler builds one per Android Message, copying
 * Message.what into type and an EventModel obj into eventModel. FengxinEventHandler builds one per
 * listener with only type set. Receivers tell events apart by comparing type with these constants.
 */
package com.welsanix.events;

import java.util.EventObject;

/**
 * 凤信事件类
 */
public class FengxinEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 通知事件类型
	 */
	public int type;

	/**
	 * 消息事件数据类型
	 */
	public EventModel eventModel = new EventModel();

	/**
	 * The source is passed straight to EventObject, which rejects a null source with
	 * IllegalArgumentException.
	 */
	public FengxinEvent(Object source) {
		super(source);
	}

	/**
	 * A new Object is passed as source because EventObject refuses null, so events built this way
	 * carry no meaningful source.
	 */
	public FengxinEvent() {
		this(new Object());
	}

	/**
	 * Codes from 1 upward follow the order in which their names are listed; receivers match an
	 * event by exact equality of type with these values.
	 */
	public static final int EVENT_COMPAREFRIENDS = 1;

	public static final int EVENT_COMPAREVERSION = 2;

	public static final int EVENT_DELETEFRIEND = 3;

	public static final int EVENT_DOWNLAODFILE = 4;

	public static final int EVENT_FORWARDMESSAGE = 5;

	public static final int EVENT_GETBFRIENDS = 6;

	public static final int EVENT_GETFRIENDS = 7;

	public static final int EVENT_GETMESSAGE = 8;

	public static final int EVENT_GETUSERDETAIL = 9;

	public static final int EVENT_GETUSERINFOBYDEVICEID = 10;

	public static final int EVENT_ISSYSTEMUSER = 11;

	public static final int EVENT_ISSYSTEMUSERS = 12;

	public static final int EVENT_MODIFYCONTENT = 13;

	public static final int EVENT_RECOMMEND = 14;

	public static final int EVENT_REGISTER = 15;

	public static final int EVENT_UPLOADFILE = 16;

	public static final int EVENT_UPLOADMESSAGE = 17;

	public static final int EVENT_NORMALMESSAGE_SHOW = 17;

	/**
	 * FAVIRATES
	 */
	
	// 收藏联系人列表已经更新(用于EventHandler)
	public static final int EVENT_FAVIRATES_UPDATE = 848;
	
	// 收藏联系人列表已经插入(用于EventHandler)
	public static final int EVENT_FAVIRATES_ADD = 1811;
	
	public static final int EVENT_RECOMMENDS_GETTED = 1043;
	
	public static final int EVENT_FRIENDS_GETTED = 787;

	/**
	 * DATABASE
	 */

	// 联系人列表已经更新(用于EventHandler)
	public static final int EVENT_PARTS_UPDATE = 19;
	
	// 联系人列表已经更新(用于EventHandler)
	public static final int EVENT_FAVIRATECONTACT_UPDATE = 18;

	// 收藏联系人修改(用于EventHandler)
	public static final int EVENT_FAVIRATE_UPDATE = 80;

	// 收藏联系人新增(用于EventHandler)
	public static final int EVENT_FAVIRATE_ADD = 275;

	// 收藏联系人删除(用于EventHandler)
	public static final int EVENT_FAVIRATE_DELETE = 336;

	// 会话列表主要信息更新，包括更新misstxt和time等(用于EventHandler)
	public static final int EVENT_CONVERSATION_UPDATE = 20;

	// 会话列表ID更新(用于EventHandler)
	public static final int EVENT_CONVERSATION_UPDATEID = 261;

	// 会话内容插入(用于EventHandler)
	public static final int EVENT_CONVERSATION_NEW = 257;

	// 会话内容删除(用于EventHandler)
	public static final int EVENT_CONVERSATION_DELETE = 276;

	// 确认联系人删除(用于EventHandler)
	public static final int EVENT_ENSURE_FRIEND_DELETE = 21;

	// 获取会话记录页数值(用于EventHandler)
	public static final int EVENT_CONVERSATION_PAGEGETTED = 4373;

	// 获取会话记录页数中(用于EventHandler)
	public static final int EVENT_CONVERSATION_PAGEGETTING = 4372;

	// 获取通用消息条数
	public static final int EVENT_CATCH_COMMON_COUNT = 22;

	/***
	 * 登陆
	 */
	public static final int EVENT_USER_REGISTERED = 33; // 用户已经注册

	/**
	 * Registration is reported as a pair: 34 while it is in progress and 33 once it is done.
	 */
	public static final int EVENT_USER_REGISTERING = 34; // 用户正在注册


	/***
	 * ProfileService
	 */

	/**
	 * 修改用户资料，显示等待条
	 */
	public static final int EVENT_CAUSE_MODIFYCONTENT = 23;

	/**
	 * 修改用户资料结束
	 */
	public static final int EVENT_END_MODIFYCONTENT = 24;
	/***
	 * 更新用户信息
	 */
	/**
	 * 修改用户资料，显示等待条
	 */
	public static final int EVENT_CAUSE_UPDATEUSERINFO = 25;

	/**
	 * 修改用户资料结束
	 */
	public static final int EVENT_END_UPDATEUSERINFO = 32;


	/**
	 * Device lookup also comes as a pair: 37 while running and 38 when finished.
	 */
	public static final int EVENT_GETTING_INFO_BYDEVICE = 37;  //获取设备信息中
	public static final int EVENT_GETTED_INFO_BYDEVICE = 38;   // 获取设备信息结束

	/**
	 * 39 to 41 follow the same in-progress and finished pattern for 灵犀 clicks and adds.
	 */
	public static final int EVENT_CLICKING_LINGXI = 39;  // 点击灵犀中
	public static final int EVENT_GETTED_LINGXI = 40;    // 点击灵犀结束
	public static final int EVENT_ADDING_LINGXI = 41;    // 添加灵犀中	
	
	// 联系人匹配
	public static final int EVENT_FRIENDS_COMPARED = 36;
	
	/**
	 * The LOCOP codes form one consecutive block, 113 through 117.
	 */
	public static final int EVENT_LOCOP_UPDATECONVERSATION = 113;
	
	public static final int EVENT_LOCOP_EDITCOMMONLANGUAGE = 114;
	
	public static final int EVENT_LOCOP_COMMONLANGUAGEDELETED = 115;
	
	public static final int EVENT_LOCOP_QUICKSEARCHFAVIRATE = 116;
	
	/**
	 * 快速回复
	 */
	public static final int EVENT_LOCOP_QUICKREPLY = 117;

	

}
