/*
 * Converts server error-code strings to local error numbers using a static table that is filled
 * once when the class loads.
 */
package com.welsanix.util;

import java.util.HashMap;
import java.util.Map;

public class ServerErrors {
	// 服务器错误码到本地错误号的映射
	public static Map<String,Integer> mapServerError = new HashMap<String,Integer>() ;
	static{
		mapServerError.put("0102", 1);
		mapServerError.put("0103", 2);
		mapServerError.put("0104", 3);
		mapServerError.put("0105", 4);
		mapServerError.put("0201", 5);
		mapServerError.put("0202", 6);
		mapServerError.put("0401", 7);
		mapServerError.put("0402", 8);
		mapServerError.put("0701", 9);
		mapServerError.put("0901", 10);
		mapServerError.put("1001", 11);
		mapServerError.put("1101", 12);
		mapServerError.put("1201", 13);
		mapServerError.put("1202", 14);
		mapServerError.put("1301", 15);
	}
	/**
	 * 根据服务器错误码获取错误号
	 * @param String serverErrorCode 服务器错误码
	 * @return int 错误号，未知错误码返回-1
	 */
	public static int getErrorCode(String serverErrorCode){
		// A code that is not in the table, or a null code, gives -1. For example, "0102" gives 1,
		// while any string absent from the table gives -1.
		return mapServerError.get(serverErrorCode) == null ? -1 : mapServerError.get(serverErrorCode) ;
	}
}
