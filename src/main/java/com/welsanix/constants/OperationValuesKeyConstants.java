package com.welsanix.constants;

/**
 * 下载文件请求时，为call传值设计的属性key值，所以在这里进行属性的集中定义，以提供参数的统一管理
 */
public interface OperationValuesKeyConstants {

	/**
	 * 用于下载文件的请求URL
	 */
	public final static String DOWNLOADFILE_URL = "url";

	/**
	 * 用于下载会话文件的会话编号
	 */
	public final static String DOWNLOADFILE_CONVERSATIONID = "conversationId";

}
