/*
 * Takes received conversations from a MessageQueue and handles each one in the UI. If the current
 * handler's activity is a ChatActivity open on that sender, the message is shown, marked read and
 * saved. Otherwise it goes to the normal queue and may raise a quick-reply event. Ring and
 * vibration then follow the user's personal settings for every message.
 */
package com.welsanix.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;

import com.welsanix.ChatActivity;
import com.welsanix.R;
import com.welsanix.app.FengxinApplication;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.enums.PersonalEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.MessageQueue;
import com.welsanix.operation.LocalOperation;
import com.welsanix.util.ConversationUtil;

/** 收到消息在界面上处理 */
public class ReceiveMessagesTask extends LocalOperation {

	private ConversationUtil conversationUtil;
	private MessageQueue messageQueue;
	private Vibrator mVibrator;

	long[] pattern;

	public ReceiveMessagesTask(Context context, MessageQueue queue) {
		super(context, null);
		this.conversationUtil = new ConversationUtil(context);
		this.messageQueue = queue;

		// The vibrator service is fetched once and reused for every message.
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		pattern = new long[] { 100 };

	}

	@Override
	protected void doBefore() {
	}

	@Override
	protected void doLocalOp() {
		// 获取队列消息
		if (messageQueue == null) {
			return;
		}
		ConversationModel conversation;
		while (true) {
			// Polls until the queue is empty, so all messages waiting at this point are handled in
			// one run.
			conversation = messageQueue.pollReceiveMessage();
			if (conversation == null) {
				break;
			}

			boolean messageReaded = false;
			// With no handler, or with any activity other than ChatActivity, the message is never
			// treated as read here.
			if (mHandler != null && mHandler.getActivity() instanceof ChatActivity) {
				ChatActivity chatActivity = (ChatActivity) mHandler.getActivity();
				// If the activity is chatting with this user, show the message and mark it read, else put it in the normal message queue.
				if (chatActivity.getFavirateId() == conversation.getFavirateId()) {
					messageReaded = true;

					causeEvent(FengxinEvent.EVENT_CONVERSATION_NEW, conversation);

					conversation.setReaded(ConversationEnums.Readed.readed.getValue());
					conversationUtil.updateConversation(conversation, ConversationEnums.UpdateSpecify.read);
				}
			}

			// The personal record must be non-null, since its settings are read for every message.
			PersonalModel personal = ((FengxinApplication) context.getApplicationContext()).getPersonal();
			if (!messageReaded) {
				messageQueue.putMessageQueue(conversation, MessageQueue.MessageQueueType.normal);
				if (PersonalEnums.QuickReply.enable.getValue() == personal.getQuickReply()) {
					playShortReply(conversation);
				}
			}

			// The sound and vibration checks sit outside the read branch, so they run even for
			// messages shown directly in the open chat.
			if (PersonalEnums.Ring.enable.getValue() == personal.getRing()) {
				playSound();
			}
			if (PersonalEnums.Vibrate.enable.getValue() == personal.getVibrate()) {
				playVibrate();
			}

		}

	}

	private void playSound() {

		// 声音的地址（Uri）
		NotificationManager notifMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted with a fixed id of 1, so each new sound replaces the previous
		// notification instead of stacking.
		Notification notif = new Notification();
		notif.icon = R.drawable.icons;
		notif.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ring);
		notifMgr.notify(1, notif);
	}

	private void playVibrate() {

		// Vibrates for 1000 milliseconds.
		mVibrator.vibrate(1000);
	}

	private void playShortReply(ConversationModel conversation) {
		// 快捷回复事件
		causeEvent(FengxinEvent.EVENT_LOCOP_QUICKREPLY, conversation);
	}

	@Override
	protected void doFinal() {
	}

	public void setHandler(EventHandler handler) {
		mHandler = handler;
	}

	public void removeHandler(EventHandler handler) {
		// The handler is cleared only if it is the one currently set, so an activity that is
		// leaving cannot remove a handler registered later.
		if (mHandler == handler) {
			mHandler = null;
		}
	}

}
