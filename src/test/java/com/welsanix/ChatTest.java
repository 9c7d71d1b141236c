/*
 * Robolectric tests that drive the chat screen and check both the UI and the stored rows. A
 * per-test Device rule provides the helpers that each test calls. Messages come either from typing
 * into ChatActivity or from posting a text form straight through HttpConnector, and are fetched
 * with GetMessageTask. Steps within a test build on earlier steps, such as a server stopped and
 * restarted between sends.
 */
package com.welsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welsanix.database.CommonLanguageAdapter;
import com.welsanix.database.Device;
import com.welsanix.database.enums.ConversationEnums.Readed;
import com.welsanix.database.enums.ConversationEnums.Status;
import com.welsanix.database.enums.ConversationEnums.UpdateSpecify;
import com.welsanix.database.enums.FavirateEnums.TypeCol;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.http.HttpConnector;
import com.welsanix.model.Conversation;
import com.welsanix.operation.form.request.UploadTextMsgRequestForm;
import com.welsanix.request.json.JsonRequest;
import com.welsanix.task.GetMessageTask;
import com.welsanix.util.ConversationUtil;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.activity.ActivityUtil;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Chat: sending and receiving texts, pages of history, message actions, SMS and the default number. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * JUnit creates a new test instance for each method, so every test gets its own Device and no
	 * state carries over.
	 */
	@Rule
	public Device device = new Device();

	/**
	 * Sends any text, empty included, through the real send button, so the activity's own checks
	 * run.
	 */
	private static void type(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.editTxtSendInfo)).setText(text);
		chat.findViewById(R.id.btnSend).performClick();
	}

	/**
	 * Posts straight to the server with a sender uuid of the caller's choice, so another user can
	 * write to this device; every test that calls this first calls device.server().
	 */
	private void send(String from, String to, String text) throws Exception {
		UploadTextMsgRequestForm form = new UploadTextMsgRequestForm(device.app);
		form.setUuid(from);
		form.setReceiverUuid(to);
		form.setMessageContent(text);
		HttpConnector.post(new JsonRequest(form));
	}

	/**
	 * Sending over the server path, then an empty text that must go nowhere.
	 */
	@Test
	public void aTextGoesToTheServerAndAnEmptyOneNowhere() throws Exception {
		device.server();
		String lisi = device.user("860000000000002", "李四", "13800000002", "");
		device.register("张三", "13800000001");
		final ChatActivity chat = device.chat(device.friend(lisi, "李四"));
		assertEquals("李四", ((TextView) chat.findViewById(R.id.tvFavirateName)).getText().toString());
		type(chat, "你好");
		// After the one row is sent, a msgId above zero shows that the stored row carries the
		// server's id.
		device.sent(chat, 1);
		assertTrue(device.rows(chat).get(0).getMsgId() > 0);
		ListView list = (ListView) chat.findViewById(R.id.lvChats);
		// An idle scroll state asks for an older page; a chat holding only this message has none,
		// so the count must stay 1.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		device.settle();
		assertEquals("no older page of a chat opened empty", 1, device.rows(chat).size());
		// The receiver gets exactly one message, with its text unchanged.
		List<Conversation> received = device.poll(lisi);
		assertEquals(1, received.size());
		assertEquals("你好", received.get(0).getMessageContent());

		// An empty text must stop at a toast: no new row, and nothing for the receiver on the next
		// poll.
		type(chat, "");
		assertEquals(chat.getText(R.string.emptyMessage), ShadowToast.getTextOfLatestToast());
		assertEquals(1, device.rows(chat).size());
		assertEquals(0, device.poll(lisi).size());
	}

	/**
	 * One incoming message while the chat is open, then one while the friend list is showing.
	 */
	@Test
	public void receivedTextsShowInTheOpenChatOrAreNotified() throws Exception {
		device.server();
		String lisi = device.user("860000000000002", "李四", "13800000002", "");
		String me = device.register("张三", "13800000001");
		final long favirateId = device.friend(lisi, "李四");
		// Two more friends make three list rows, which the end of the test counts.
		device.friend("1008", "王五");
		device.friend("1009", "Alice");
		final ChatActivity chat = device.chat(favirateId);
		send(lisi, me, "在吗");
		new GetMessageTask(device.app).excute();
		// With the chat open, the message lands in it already marked read, and notification 1 uses
		// the icons drawable.
		device.waitFor("the message in the chat", () -> device.rows(chat).size() == 1);
		assertEquals(Readed.readed.getValue(), device.rows(chat).get(0).getReaded());
		final NotificationManager notifications = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
		device.waitFor("the ring", () -> shadowOf(notifications).getNotification(1) != null);
		assertEquals(R.drawable.icons, shadowOf(notifications).getNotification(1).icon);

		// With the friend list started after the chat, the second message is expected as a
		// notification whose id is favirateId cast to int, with the text as ticker and the
		// friend's name as title.
		FavirateActivity main = Robolectric.buildActivity(FavirateActivity.class).setup().get();
		send(lisi, me, "回话");
		new GetMessageTask(device.app).excute();
		device.waitFor("the notification", () -> shadowOf(notifications).getNotification((int) favirateId) != null
				&& shadowOf(notifications).getNotification((int) favirateId).tickerText != null);
		Notification notification = shadowOf(notifications).getNotification((int) favirateId);
		assertEquals("回话", notification.tickerText.toString());
		assertEquals("李四", shadowOf(notification).getContentTitle().toString());
		// The contact is stored unread, and its row comes first with the last word drawn in the
		// unread color.
		assertEquals(Readed.unRead.getValue(), new FavirateUtil(device.app).getFavirate(favirateId).getMessageRead());
		final ViewGroup friends = (ViewGroup) main.findViewById(R.id.lvFriends);
		device.waitFor("the unread row first", () -> "回话".equals(((TextView) friends.getChildAt(0).findViewById(R.id.tvLastWord)).getText().toString()));
		TextView lastWord = (TextView) friends.getChildAt(0).findViewById(R.id.tvLastWord);
		assertEquals(device.app.getResources().getColor(R.drawable.unReadColor), lastWord.getCurrentTextColor());

		// Reopening the chat marks the contact read. The first row then shows Alice, and the list
		// still holds one row per friend, 3 in all.
		device.chat(favirateId);
		assertEquals(Readed.readed.getValue(), new FavirateUtil(device.app).getFavirate(favirateId).getMessageRead());
		device.waitFor("the row read", () -> "Alice".equals(((TextView) friends.getChildAt(0).findViewById(R.id.tvName)).getText().toString()));
		assertEquals("one row each", 3, friends.getChildCount());
	}

	/**
	 * A message from a uuid with no local contact should create a contact of type stranger, named
	 * by the server's record for that uuid.
	 */
	@Test
	public void anUnknownSenderBecomesANamedStranger() throws Exception {
		device.server();
		final String wangwu = device.user("860000000000003", "王五", "13900000003", "");
		String me = device.register("张三", "13800000001");
		// The friend list is running when the message is fetched.
		Robolectric.buildActivity(FavirateActivity.class).setup();
		send(wangwu, me, "你好");
		new GetMessageTask(device.app).excute();
		device.waitFor("the stranger", () -> {
			FavirateModel sender = new FavirateUtil(device.app).getFavirateByUuid(wangwu);
			return sender != null && sender.getTypecol() == TypeCol.stranger.getValue();
		});
		assertEquals("王五", new FavirateUtil(device.app).getDisplayName(new FavirateUtil(device.app).getFavirateByUuid(wangwu).getId()));
	}

	/**
	 * Paging through a stored history of seven messages.
	 */
	@Test
	public void olderPagesLoadWhenTheListIsScrolledToTheTop() throws Exception {
		long favirateId = device.friend("1002", "李四");
		ConversationUtil conversations = new ConversationUtil(device.app);
		// Seven stored messages, all with status success, with contents 第1条 to 第7条.
		for (int i = 1; i <= 7; i++) {
			ConversationModel conversation = new ConversationModel();
			conversation.setFavirateId(favirateId);
			conversation.setContent("第" + i + "条");
			conversation.setStatus(Status.success.getValue());
			conversations.insertConversation(conversation, false);
		}
		final ChatActivity chat = device.chat(favirateId);
		// The chat opens on the newest 5, so 7 - 5 = 2 remain older and the first row is 第3条.
		assertEquals(5, device.rows(chat).size());
		assertEquals("第3条", device.rows(chat).get(0).getContent());
		final ListView list = (ListView) chat.findViewById(R.id.lvChats);
		// Selecting row 0 and reporting an idle scroll simulates reaching the top; the hint shows
		// while the older page loads.
		list.setSelection(0);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		device.waitFor("the hint", () -> chat.findViewById(R.id.layoutHint).getVisibility() == View.VISIBLE);
		// The 2 older rows go in front, making 7 with 第1条 first, and then the hint hides.
		device.waitFor("the older page", () -> device.rows(chat).size() == 7);
		assertEquals("第1条", device.rows(chat).get(0).getContent());
		assertEquals(View.GONE, chat.findViewById(R.id.layoutHint).getVisibility());

		// One more scroll at the top still shows and then hides the hint for the empty page, and
		// the count stays 7.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		device.waitFor("the last, empty page", () -> chat.findViewById(R.id.layoutHint).getVisibility() == View.VISIBLE);
		device.waitFor("the hint gone", () -> chat.findViewById(R.id.layoutHint).getVisibility() == View.GONE);
		assertEquals(7, device.rows(chat).size());
	}

	/**
	 * Group status update over a comma-separated id list.
	 */
	@Test
	public void aGroupStatusReachesEachListedMessage() {
		ConversationModel conversation = new ConversationModel();
		conversation.setFavirateId(device.friend("1002", "李四"));
		ConversationUtil conversations = new ConversationUtil(device.app);
		// Inserting the same model twice yields two separate rows with two ids.
		long first = conversations.insertConversation(conversation, false);
		long second = conversations.insertConversation(conversation, false);
		// The model's id is the first row, yet updateGroup is expected to report 2 changed rows
		// and to give the second row the new status as well.
		conversation.setId(first);
		conversation.setStatus(Status.success.getValue());
		assertEquals(2, conversations.updateGroup(conversation, first + "," + second, UpdateSpecify.groupStatus));
		assertEquals(Status.success.getValue(), conversations.get(second).getStatus());
	}

	/**
	 * Save as phrase, failed send and retry, and delete, each from the message action dialog.
	 */
	@Test
	public void messageActionsSaveDeleteAndRetry() throws Exception {
		device.server();
		String lisi = device.user("860000000000002", "李四", "13800000002", "");
		device.register("张三", "13800000001");
		final ChatActivity chat = device.chat(device.friend(lisi, "李四"));
		type(chat, "常用的话");
		device.sent(chat, 1);

		// Saving row 0 as a common phrase should raise the phrase adapter's count by exactly one.
		final CommonLanguageAdapter phrases = new CommonLanguageAdapter(device.app);
		final int before = phrases.getCount();
		device.actions(chat, 0).findViewById(R.id.btnSaveAsCommon).performClick();
		device.waitFor("the phrase", () -> phrases.getCount() == before + 1);

		// With the server stopped, the second send is expected to be stored as row 1 with status
		// fail.
		device.server.stop();
		type(chat, "发不出去");
		device.waitFor("the failure", () -> device.rows(chat).size() == 2 && device.rows(chat).get(1).getStatus() == Status.fail.getValue());
		// After the restart, the failed row's dialog shows retry, and retrying turns the row to
		// success. The receiver finds the text at index 1, since this test had not polled before.
		device.restartServer();
		Dialog retry = device.actions(chat, 1);
		assertEquals(View.VISIBLE, retry.findViewById(R.id.btnTryAgain).getVisibility());
		retry.findViewById(R.id.btnTryAgain).performClick();
		device.waitFor("the retry", () -> device.rows(chat).get(1).getStatus() == Status.success.getValue());
		assertEquals("发不出去", device.poll(lisi).get(1).getMessageContent());

		// The id is read before deleting, so the lookup afterwards can prove that the stored row
		// is gone and not just hidden.
		final long deleted = device.rows(chat).get(0).getId();
		device.actions(chat, 0).findViewById(R.id.btnDelete).performClick();
		device.waitFor("the row gone", () -> device.rows(chat).size() == 1);
		assertNull(new ConversationUtil(device.app).get(deleted));
	}

	/**
	 * Contacts without a uuid: SMS to a single number, and a prompt for the default when there are
	 * two numbers.
	 */
	@Test
	public void contactsWithoutUuidGetSmsAndTwoPhonesAskForTheDefault() throws Exception {
		// The contact string holds a name and one number but no uuid; the typed text is expected
		// as an SMS to that number, stored with status success.
		final ChatActivity onePhone = device.chat(device.contact("王五;13900000003;"));
		type(onePhone, "短信");
		device.waitFor("the sms", () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		assertEquals("13900000003", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		device.waitFor("the recorded sms", () -> device.rows(onePhone).size() == 1);
		assertEquals(Status.success.getValue(), device.rows(onePhone).get(0).getStatus());
		// Clearing matters: otherwise the SMS wait at the end of the test would pass on this
		// earlier message.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Eighty Chinese characters exceed one SMS, so the text is expected as a multipart message
		// whose parts join back to the original.
		type(onePhone, "长".repeat(80));
		device.waitFor("the long sms", () -> shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null);
		assertEquals("长".repeat(80), String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));

		// Two comma-separated numbers leave no default, so sending starts UserinfoActivity for a
		// result with the default-value request code instead of sending.
		final ChatActivity twoPhones = device.chat(device.contact("周九;13300000009,13300000010;"));
		type(twoPhones, "选号码");
		ShadowActivity.IntentForResult asked = shadowOf(twoPhones).getNextStartedActivityForResult();
		assertEquals(ActivityUtil.REQUESTCODE_SETUSERDEFAULTVALUE, asked.requestCode);
		UserinfoActivity userinfo = Robolectric.buildActivity(UserinfoActivity.class, asked.intent).setup().get();
		final ViewGroup phones = (ViewGroup) userinfo.findViewById(R.id.lvLocPhones);
		assertEquals(2, phones.getChildCount());
		// The view with id 1 inside the second phone row is clicked, then ensure is expected to
		// finish the activity.
		phones.getChildAt(1).findViewById(1).performClick();
		userinfo.findViewById(R.id.btnEnsure).performClick();
		assertTrue(userinfo.isFinishing());
		// Passing the result back to the chat should send the held text to the chosen second
		// number.
		shadowOf(twoPhones).receiveResult(asked.intent, shadowOf(userinfo).getResultCode(), shadowOf(userinfo).getResultIntent());
		device.waitFor("the sms", () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		assertEquals("13300000010", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("选号码", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}
}
