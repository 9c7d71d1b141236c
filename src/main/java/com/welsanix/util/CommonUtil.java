/*
 * Static helpers for the UI and messaging layer: they show error and plain messages as long
 * toasts, prepare and send phone numbers and SMS text, and build conversation previews. Error text
 * comes from string resources named errorcode plus the code, with ${errorCode} filled in. Previews
 * come from resources named lastWord plus the message type for non-text messages, and from
 * truncated content for content and sms messages. No state is kept between calls.
 */
package com.welsanix.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.welsanix.constants.Constants;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CommonUtil {

	public static final String ERROR_CODE_PREFIX = "errorcode";
	public static final String REPLACE_ERRORCODE = "${errorCode}";
	
	/**
	 * Returns an empty string when no resource named errorcodeN exists. For example, code 12 looks
	 * up errorcode12, and a format "Failed (${errorCode})" becomes "Failed (12)".
	 */
	public static String getErrorString(Context context, int errorCode){  
        String errorMsg = "";  
		Resources rs = context.getResources();
		int id = rs.getIdentifier(ERROR_CODE_PREFIX + errorCode, "string", context.getPackageName());  
		if(id == 0) {
			// 未知错误
			errorMsg = "";
		}
		else {
			String msgFormat = rs.getString(id);
			// The character classes make $, { and } match literally. The replacement is only
			// digits and perhaps a minus sign, so it cannot hold a group reference.
			errorMsg = msgFormat.replaceAll("[$][{]errorCode[}]", errorCode + "");
		}
        return errorMsg;  
    }
	
	public static void showErrorMessage(Context context, int errorCode) {
		String errorMessage = getErrorString(context, errorCode);		
		// The toast is skipped when no message resource exists, because getErrorString then
		// returns an empty string.
		if(!StringsUtil.isEmpty(errorMessage)) {
			Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	public static void showMessage(Context context, String message) {
		if(!StringsUtil.isEmpty(message)) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * For a number longer than CHINAPHONE_LENGTH, keeps the trailing CHINAPHONE_LENGTH characters
	 * only if they start with CHINAPHOE_STARTS; otherwise the number is returned unchanged. A null
	 * argument throws.
	 */
	public static String getCallPhone(String receiverPhone) {
		String callPhone = receiverPhone;
		if(receiverPhone.length() > Constants.CHINAPHONE_LENGTH) {
			callPhone = receiverPhone.substring(receiverPhone.length()-Constants.CHINAPHONE_LENGTH);
			// if last 11 character not start with "1", cannot fetch as the call phone number
			if(!callPhone.startsWith(Constants.CHINAPHOE_STARTS)) {
				callPhone = receiverPhone; 
			}
		}
		return callPhone;	
	}
	
	public static String getTextValue(final String content) {
		String realContent = null;
		if (content == null) {
			realContent = "";
		} else {
			realContent = content;
		}
		return realContent;
	}
	
	/**
	 * Copies the keys, in the map's ascending key order, into a new list. listTreeMapValue walks
	 * the same entry order, so index i in both lists belongs to the same entry.
	 */
	public static List<Object> listTreeMapKey(TreeMap<Object, Object> treeMap) {
		List<Object> listKey = new ArrayList<Object>();
		Set<Map.Entry<Object, Object>> entries = treeMap.entrySet();
		Iterator<Map.Entry<Object, Object>> iter = entries.iterator();
		while(iter.hasNext()) {
			Map.Entry<Object, Object> entry = iter.next();
			listKey.add(entry.getKey());
		}
		return listKey;
	}
	
	public static List<Object>  listTreeMapValue(TreeMap<Object, Object> treeMap) {
		List<Object> listValue = new ArrayList<Object>();
		Set<Map.Entry<Object, Object>> entries = treeMap.entrySet();
		Iterator<Map.Entry<Object, Object>> iter = entries.iterator();
		while(iter.hasNext()) {
			Map.Entry<Object, Object> entry = iter.next();
			listValue.add(entry.getValue());
		}
		return listValue;
	}
	
	/**
	 * Only checks for an "@" anywhere in the text; a null argument throws.
	 */
	public static boolean isEmail(String content) {
		boolean isEmail = false;
		if(content.indexOf("@") != -1) {
			isEmail = true;
		}
		return isEmail;
	}
	
	/**
	 * Null becomes an empty string. Longer text is cut to MAXLENGTH_LASTWORD characters plus
	 * "...", so the result can be up to three characters longer than the limit.
	 */
	private static String favirateLastWord(String lastWord) {
		String showLastWord;
		if(lastWord == null) {
			showLastWord = "";
		}
		else {
			showLastWord = lastWord;			
			if(lastWord.length() > Constants.MAXLENGTH_LASTWORD) {
				showLastWord = lastWord.substring(0, Constants.MAXLENGTH_LASTWORD) + "...";
			}
		}
		return showLastWord;
	}
	
	/**
	 * Fixed preview for non-text messages, looked up as lastWord followed by the type number. It
	 * is empty when no such string resource exists.
	 */
	private static String favirateLastWord(Context context, int messageType) {
		String lastWord = "";
		int identifier = context.getResources().getIdentifier("lastWord" + messageType, "string", context.getPackageName());
		if(identifier != 0)
			lastWord = context.getResources().getString(identifier);
		return lastWord;
	}
	
	/**
	 * Content and sms messages show their own text, shortened; every other message type shows the
	 * resource preview for its type.
	 */
	public static String favirateLastWord(Context context, ConversationModel conversation) {
		String lastWord;
		if(ConversationEnums.MessageType.content.getValue() != conversation.getMsgType() && 
			ConversationEnums.MessageType.sms.getValue() != conversation.getMsgType()) {
			lastWord = favirateLastWord(context, conversation.getMsgType());
		}
		else {
			lastWord = favirateLastWord(conversation.getContent());
		}
		return lastWord;
	}
	
	/**
	 * Hides the soft keyboard of the window that v belongs to; flag 0 sets no conditions on
	 * hiding.
	 */
	public static void hideKeyboard(Activity activity, View v) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	public static void sendSms(String receivePhone, String smsContent) {
		SmsManager smsManager = SmsManager.getDefault();
		// The number is passed through PhoneUtil.sendMessagePhone before sending; delivery and
		// sent intents are not requested. Text longer than one SMS goes as a multipart message.
		ArrayList<String> parts = smsManager.divideMessage(smsContent);
		if(parts.size() > 1) {
			smsManager.sendMultipartTextMessage(PhoneUtil.sendMessagePhone(receivePhone), null, parts, null, null);
		}
		else {
			smsManager.sendTextMessage(PhoneUtil.sendMessagePhone(receivePhone), null, smsContent, null, null);
		}
	}
	
	/**
	 * Replaces only the first run of digits. For example, "Unread 3 of 10" with count 5 gives
	 * "Unread 5 of 10". Text without digits is returned unchanged, and null gives null.
	 */
	public static String replaceCount(String oriString, int count) {
		if(oriString == null)
			return null;
		String regex = "\\d{1,}";
        return oriString.replaceFirst(regex, count+"");
    }
}
