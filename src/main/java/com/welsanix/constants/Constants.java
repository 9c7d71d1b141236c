/*
 * Global settings shared across the app: task timing, retry limits, storage directory names, the
 * server request URL and POST parameter keys, size and length limits, a date format, media types
 * and status strings.
 */
package com.welsanix.constants;

/**
 * 全局使用的常量
 */
public interface Constants {

	public static final int GETMESSAGETASK_PERIOD = 6000;
	public static final int GETMESSAGETASK_DELAY = 5000;
	/**
	 * Retry limit for thumbnail downloads, kept apart from the 30000 cycle period declared below.
	 */
	public static final int MAXTIMES_DOWNLOADTHUMB = 3;
	/**
	 * 通过后台任务下载缩略图的循环周期
	 */
	public static final long PERIODTIME_DOWNLOADTHUMB = 30000;

	public final static String FILESAVE_DIRECTORYNAME = "welsanix";
	/**
	 * 下载通过回话消息自动生成的文件名,在后面加上其他须要标记的字段组成新的文件名
	 */
	public final static String PREX_LASTWORD_FILE = "lastWord";
	public final static String THUMBSAVE_DIRECTORYNAME = "thumb";
	public final static String COMPRESSSAVE_DIRECTORYNAME = "compress";

	public final static String VERSION = "g1.0";
	public final static String REQUEST_DEFAULTURL = "http://api.example/MobileApple1/xml.do";
	/**
	 * POST parameter names; "op" is the same text as OperationConstants.REQUEST_NODE_OP.
	 */
	public final static String HTTPPOST_PARAMKEY_OPERATION = "op";
	public final static String HTTPPOST_PARAMKEY_XMLREQUEST = "xmlRequest";
	/**
	 * 列表页面中会话内容显示的最大长度，多则截取
	 */
	public final static int MAXLENGTH_LASTWORD = 100;
	/**
	 * 超时时间
	 */
	public final static int HTTPCONNECT_TIMEOUT = 60*1000;

	/**
	 * 压缩文件的分段上传或下载字节数
	 */
	public final static int UPLOADDOWNLOADSIZE_PERCONNECT = 100 * 1024;

	public static final String CHINAPHOE_STARTS = "1";
	public static final int CHINAPHONE_LENGTH = 11;

	/**
	 * For four-digit years the formatted text is 19 characters, which fits the varchar(22) time
	 * columns in DatabaseConstants.
	 */
	public static final String DEFAULT_DATEFORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 下发的各种类型文件时使用的MINETYPE
	 */
	public static final String MEDIATYPE_AUDIO = "audio/*";
	public static final String MEDIATYPE_VIDEO = "video/*";
	/**
	 * Wildcard MIME types that match any audio, video or image subtype respectively.
	 */
	public static final String MEDIATYPE_IMAGE = "image/*";
	
	public static final String NEWLINE = "\n";
	/**
	 * 分割多个用户,如系统用户
	 */
	public static final String COMMA_DELIMITED = ",";
	/**
	 * 设置错误提示模式
	 */
	public final static boolean ISDEBUG = false;
	
	/**
	 * 联系我们的Email
	 */
	public final static String CONTACTUS_EMAIL = "contactUs@support.example";
	
	/**
	 * 返回状态
	 */
	public final static String RESPONSEVALUE_STATUS_OK = "OK";
	/**
	 * Paired with RESPONSEVALUE_STATUS_OK; these are the only two status values declared here.
	 */
	public final static String RESPONSEVALUE_STATUS_FAILURE = "FAILURE";
}
