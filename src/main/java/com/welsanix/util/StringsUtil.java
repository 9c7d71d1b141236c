package com.welsanix.util;

public class StringsUtil {

	/**
	 * 判断String 是否为空
	 * @param str
	 * @return 为null或空串时返回true，否则返回false
	 */
	public static boolean isEmpty(String str){
		// Only null and "" count as empty. Whitespace is not empty.
		return (str==null || "".equals(str)) ? true : false ;
	}
}
