/*
 * Compares two phone numbers by exact string equality and gives false when either is null or
 * empty; sendMessagePhone returns its input unchanged.
 */
package com.welsanix.util;

public class PhoneUtil {
	public static boolean isMatch(String originPhone,String destPhone){
		
		boolean flag;
		if(!StringsUtil.isEmpty(originPhone) && !StringsUtil.isEmpty(destPhone)){
			if(originPhone.equals(destPhone)){
				flag = true ;
			}else{
				flag = false ;
			}
		}else{
			flag = false ;
		}
		
		return flag ;
	}
	public static String sendMessagePhone(String originPhone){
		String result = originPhone ;
		return result ;
	}
}
