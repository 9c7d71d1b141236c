/*
 * Static helpers that open the chat, quick-search, user-info and common-config screens through
 * explicit Intents, show a new-message dialog or notification for a conversation, and end the
 * process. Screens whose result is wanted are started with startActivityForResult under the
 * request codes declared here, which the caller's onActivityResult must match. Every other path
 * uses a plain startActivity. The dialog and the notification both take their text from
 * CommonUtil.favirateLastWord and both lead to ChatActivity with a "favirateId" extra.
 */
package com.welsanix.util.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welsanix.ChatActivity;
import com.welsanix.CommonconfigActivity;
import com.welsanix.QuickFavirateSearchActivity;
import com.welsanix.R;
import com.welsanix.UserinfoActivity;
import com.welsanix.app.FengxinApplication;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.util.CommonUtil;
import com.welsanix.util.FavirateUtil;

public class ActivityUtil {
	/**
	 * 打开聊天窗口
	 * @param context
	 * @param favirateId
	 */
	public static void openChatActivity(final Context context, long favirateId){
		// The chat screen gets the id under the key "favirateId", the same key the notification
		// Intent uses.
		Intent chatIntent = new Intent(context,ChatActivity.class);
		chatIntent.putExtra("favirateId", favirateId);
		context.startActivity(chatIntent);
	}
	
	/**
	 * These request codes must stay distinct so that onActivityResult can tell which of the three
	 * launches returned.
	 */
	final public static int REQUESTCODE_SETUSERDEFAULTVALUE = 92;
	final public static int REQUESTCODE_COMMONLANGUAGE = 91;
	final public static int REQUESTCODE_QUICKSEARCH = 90;
	/**
	 * 
	 * @param currentActivity 当前Activity，有可能打开期望返回的Activity
	 * @param conversationPosition 会话在列表中位置，用于根据结果更新UI
	 * @param searchType 搜索类型
	 * @param needReturn 是否需要返回，需要会开启Activity，根据getIntentData的| conversationPosition 得到结果
	 */
	public static void openQuickSearchActivity(final Activity currentActivity,int conversationPosition,int searchType,boolean needReturn){
		Intent favirateIntent = new Intent(currentActivity,QuickFavirateSearchActivity.class);
		favirateIntent.putExtra("quickSearchType", searchType);
		if(needReturn){
			// A position of -1 means none, so the extra is left out and the receiver finds no key
			// rather than -1.
			if(conversationPosition!=-1)
				favirateIntent.putExtra("conversationPosition", conversationPosition);
			// Only this branch returns a result, under REQUESTCODE_QUICKSEARCH; with needReturn
			// false the search screen opens and no result comes back.
			currentActivity.startActivityForResult(favirateIntent,REQUESTCODE_QUICKSEARCH);
		}
		else
			currentActivity.startActivity(favirateIntent);
	}
	
	/**
	 * 打开用户信息设置Activity
	 * @param context 当前Context，有可能打开期望返回的Activity
	 * @param userInfoType 用户信息Activity类型
	 * @param favirateId 用户id，可能是自己的id
	 * @param params 用户信息传递的参数
	 */
	public static void openUserInfoActivity(final Context context,int userInfoType,long favirateId,Bundle params){
		Intent userInfoIntent = new Intent(context,UserinfoActivity.class);
		userInfoIntent.putExtra("userInfoType", userInfoType);
		userInfoIntent.putExtra("favirateId", favirateId);
		
		if(params!=null)
			userInfoIntent.putExtras(params);
		
		// Only the setDefault type asks for a result, and only an Activity can receive one, so any
		// other Context or any other type falls back to a plain start.
		if(userInfoType == UserinfoActivity.UserInfoType.setDefault.getValue()) {
			if(context instanceof Activity) {
				((Activity)context).startActivityForResult(userInfoIntent, REQUESTCODE_SETUSERDEFAULTVALUE);
			}
			else {
				context.startActivity(userInfoIntent);
			}
		}
		else {
			context.startActivity(userInfoIntent);
		}
	}
	
	public static void openCommonLanguageActivity(final Context context,int commonType){
		Intent commonlanguageIntent = new Intent(context,CommonconfigActivity.class);
		commonlanguageIntent.putExtra("commonActivityType", commonType);
		// This follows the same pattern as openUserInfoActivity: the choice type is started for a
		// result under REQUESTCODE_COMMONLANGUAGE when the context is an Activity, and otherwise
		// it opens without one.
		if(CommonconfigActivity.CommonconfigType.choice.getValue() == commonType) {
			if(context instanceof Activity) {
				((Activity)context).startActivityForResult(commonlanguageIntent,REQUESTCODE_COMMONLANGUAGE);
			}
			else {
				context.startActivity(commonlanguageIntent);
			}
		}
		else {
			context.startActivity(commonlanguageIntent);	
		}
	}
	
	
	/**
	 * 弹出dialog提示
	 * @param context
	 * @param conversation
	 */
	public static void showMessageDialog(final Context context, final ConversationModel conversation){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String title = "新消息";
		String message = CommonUtil.favirateLastWord(context,conversation);
		
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("回复", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ActivityUtil.openChatActivity(context, conversation.getFavirateId());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		// Any exception from building or showing the dialog, for example when the context cannot
		// host a window, is logged rather than thrown, so the caller carries on without a dialog.
		try{
			AlertDialog dialog = builder.create();
			dialog.show();
		}catch(Exception e){
			Log.e("showMessageDialog", e.getMessage(), e);
		}
	}
	
	public static void showMessageNotification(final Context context, ConversationModel conversation){
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// This id is both the notification id and the PendingIntent request code, so a new message
		// in the same conversation replaces its earlier notification; the cast keeps only the low
		// 32 bits of the long.
		final int notifyId = (int)conversation.getFavirateId();
		
		Intent intent = new Intent(context,ChatActivity.class);
		intent.putExtra("favirateId", conversation.getFavirateId());
		// 每个会话使用单独的请求码，避免不同会话的通知共用同一个PendingIntent
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, intent, 0);
		FavirateUtil favirateUtil = new FavirateUtil(context);
		
		String contentTitle = favirateUtil.getDisplayName(conversation.getFavirateId());
		String contentText = CommonUtil.favirateLastWord(context,conversation);
		
		Notification mNotification = new Notification(R.drawable.icons,contentText,System.currentTimeMillis());
		mNotification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		// FLAG_AUTO_CANCEL removes the notification when the user taps it, and the plain
		// assignment replaces any flags set before.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		
		// 执行通知
		mNotificationManager.notify(notifyId,mNotification);
	}
	
	
	/**
	 * 完整退出应用程序
	 * @param context
	 */
	public static void exitApplication(final Context context){
		((FengxinApplication)context.getApplicationContext()).onTerminate();
		// Killing the current process ends the app at once, and no code after this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
