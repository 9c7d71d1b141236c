/*
 * Groups the message and conversation constants. Numbered enums such as Status, MessageType and
 * Readed expose a fixed int through getValue, while the Specify enums are plain selectors with no
 * number. The numbers are set explicitly and skip values, so code must go by getValue and never by
 * ordinal().
 */
package com.welsanix.database.enums;

public interface ConversationEnums {
	/**
	 * Codes jump from 3 to 7, so a range check such as value <= 3 covers only the sending states
	 * doing, success and fail.
	 */
	public static enum Status{
		doing(1),/*正在发送*/
		success(2),/*发送成功*/
		fail(3),/*发送失败*/
		prepareReceiving(7),/*已经准备接收*/
		thumbfail(8),/*缩略图的失败--仅仅针对于图片类型*/
		thumbSuccess(9)/*缩略图产生成功--仅仅针对于图片类型*/
		;
		private int value;
		private Status(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	public static enum MessageType{
		content(0),
		photo(1),
		video(2),
		audio(3),
		
		/**
		 * sms has ordinal 4 but value 9, a case where ordinal() and getValue() disagree.
		 */
		sms(9);//系统短消息
		private int value;
		private MessageType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	
	public static enum UserType{
		favirate(1),
		contact(2)
		;
		private int value;
		private UserType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	public static enum TransferType{
		send(1),
		receive(2);
		private int value;
		private TransferType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	public static enum Readed{
		unRead(1),/*等待接收者接收*/
		readed(2);//已经接收到了
		private int value;
		private Readed(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	public static enum SendType{
		system(0),/*本系统*/
		outersystem(1),/*本系统外的其它系统*/
		client(2)/*客户端*/
		;
		private int value;
		private SendType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	public static enum Compress{
		no(0),yes(1);
		private int value;
		private Compress(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * Unlike the numbered enums above, these selectors carry no value, so only their names tell
	 * them apart.
	 */
	public static enum SearchSpecify{
		allMessages,/*所有信息*/
		contractLastWord,
		lastSms,//最后一条sms
		onePageAfterId//查询多少条
	}
	public static enum DeleteSpecify{
		byFavirate,
		byId
	}
	
	/** 更新信息统一枚举**/
	public static enum UpdateSpecify{
		upServerId,/*更新serverId_status_uploadedNum*/
		lastProcess,/*上次处理至多少_status_uploadedNum*/
		upPrcoessNum,/*更新下载/上传至多少 status*/
		status,/*更新status*/
		
		txtContentSent,/**文本类型已发送**/
		
		thumbGenerated,/*缩略图*/
		
		//下列针对部分特性采取纠正不合理操作
		
		dealWithWrongStatus,/*统一处理相应的正在发送或处理或下载的信息*/
		dealWithWrongThumbStatus,/**正在处理缩略图的信息-图片类型**/
		
		read,/*更新已读状态*/
		
		compressFile,/**压缩文件**/
		
		groupStatus,/*更新某一组的信息*/
	}
}
