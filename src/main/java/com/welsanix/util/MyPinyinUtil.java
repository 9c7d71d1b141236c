package com.welsanix.util;

import android.content.Context;

import com.pinyin4android.PinyinUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts Chinese text to pinyin so it can be matched by initials.
 */
public class MyPinyinUtil {
	public static String toPinyin(  
			      Context context,String input) {    
		if(input != null) {
			char[] in = input.toCharArray();
			StringBuffer	sbPinyin = new StringBuffer();
			for(int i=0;i<in.length;i++){   
				 char ch = in[i];
				 // A space goes before every character, for example "张三" becomes " zhang san".
				 // match relies on these spaces to find where each syllable starts.
				 sbPinyin.append(" ");
				 // Only characters at code 256 or above are converted. If conversion fails, the
				 // raw character is kept.
				 if (ch >= 256) {
					 try {
						 sbPinyin.append(PinyinUtil.toPinyin(context,ch));
					 } catch (Exception e) {
						 sbPinyin.append(ch); 	
					 }
				 } else {
					 sbPinyin.append(ch); 
				 }
			}
			return sbPinyin.toString();
		}
		return null;
	}  
	
	/**
	 * Same as toPinyin but with no spaces, because the user's input is matched letter by letter.
	 */
	private static String matchInputToPinyin(Context context, String input) {
		if(input != null) {
			char[] in = input.toCharArray();
			StringBuffer	sbPinyin = new StringBuffer();
			for(int i=0;i<in.length;i++){   
				 char ch = in[i];
				 if (ch >= 256) {
					 try {
						 sbPinyin.append(PinyinUtil.toPinyin(context,ch));
					 } catch (Exception e) {
						 sbPinyin.append(ch); 	
					 }
				 } else {
					 sbPinyin.append(ch); 
				 }
			}
			return sbPinyin.toString();
		}
		return null;
	}
	
	public static boolean match(Context context, String matchPinyin, String inputStr) {
		if(matchPinyin != null && inputStr != null) {
			
			String inputPinyinStr = matchInputToPinyin(context, inputStr);
			
			StringBuffer regex = new StringBuffer();
			// Each input letter must start a syllable, and the rest of that syllable is skipped.
			// For example, "zs" becomes ".*[ ]{1}\Qz\E[a-z]*[ ]{0,1}\Qs\E[a-z]*[ ]{0,1}.*". An
			// empty input gives an empty pattern, which matches only an empty matchPinyin.
			for(int i=0; i<inputPinyinStr.length(); ) {
				if(0==i) {
					regex.append(".*[ ]{1}");
				}
				// The character is quoted, so a regex metacharacter in the input matches itself.
				regex.append(Pattern.quote(String.valueOf(inputPinyinStr.charAt(i)))).append("[a-z]*").append("[ ]{0,1}");
				++i;
				if(i == inputPinyinStr.length()) {
					regex.append(".*");
				}
			}
			
	    	Pattern p = Pattern.compile(regex.toString());  
	    	Matcher m = p.matcher(matchPinyin);
	    	return m.matches();
		}
		return false;
	}
}
