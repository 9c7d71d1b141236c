/*
 * Drives QuickFavirateSearchActivity both on its own and as a picker that ChatActivity starts for
 * a result. The tests seed contacts or friends through Device, wait for rows, type queries or tap
 * rows. They then hand the picker's result back to the chat with receiveResult, since Robolectric
 * does not deliver it. The same pattern covers forwarding a message to several favirates, sharing
 * a contact card as text, and filling the input from CommonconfigActivity's phrase list.
 */
package com.welsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welsanix.activityAdapt.PinyinQuickSearchAdapter.SearchType;
import com.welsanix.database.Device;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.util.ConversationUtil;
import com.welsanix.util.activity.ActivityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Quick search by pinyin, forwarding, sharing a contact card, inserting a common phrase. */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchTest {
	@Rule
	public Device device = new Device();

	/**
	 * Only children currently laid out are read, so callers wait for the expected count first.
	 */
	private static List<String> names(QuickFavirateSearchActivity search) {
		ListView list = (ListView) search.findViewById(R.id.listViewQuickFavirates);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtViewShowName)).getText().toString());
		}
		return names;
	}

	/** Taps the row showing that name. */
	private static void tap(QuickFavirateSearchActivity search, String name) {
		ListView list = (ListView) search.findViewById(R.id.listViewQuickFavirates);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.txtViewShowName)).getText().toString().equals(name)) {
				list.getChildAt(i).findViewById(R.id.layoutItem).performClick();
			}
		}
	}

	/**
	 * Starts the server, creates the friend user and registers this device, then returns the
	 * friend's uuid. It opens no chat, and callers open one with device.chat.
	 */
	private String chatWithLisi() throws Exception {
		device.server();
		String lisi = device.user("860000000000002", "李四", "13800000002", "");
		device.register("张三", "13800000001");
		return lisi;
	}

	@Test
	public void initialsNarrowTheListAndANameOpensItsChat() throws Exception {
		device.contact("张三;13800000001;");
		device.contact("李四;13800000002;");
		device.contact("Alice;;alice@example.com");
		// The user search type lists favirates, and all three seeded contacts must appear before
		// filtering.
		final QuickFavirateSearchActivity search = Robolectric.buildActivity(QuickFavirateSearchActivity.class,
				new Intent().putExtra("quickSearchType", SearchType.user.getValue())).setup().get();
		device.waitFor("all", () -> names(search).size() == 3);
		EditText query = (EditText) search.findViewById(R.id.editTextSearch);
		// The initials "zs" must narrow the list to one name. A query matching nothing empties it,
		// and an empty query brings every row back.
		query.setText("zs");
		device.waitFor("张三 alone", () -> names(search).size() == 1);
		assertEquals("张三", names(search).get(0));
		query.setText("xyz");
		device.waitFor("nobody", () -> names(search).isEmpty());
		query.setText("");
		device.waitFor("all again", () -> names(search).size() == 3);

		query.setText("zs");
		device.waitFor("张三 alone", () -> names(search).size() == 1);
		tap(search, "张三");
		Intent chat = shadowOf(search).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the favirate id as a long extra, which must resolve back to the
		// tapped name.
		assertEquals("张三", new com.welsanix.util.FavirateUtil(device.app).getDisplayName(chat.getLongExtra("favirateId", 0)));
	}

	@Test
	public void aBracketInTheQueryMatchesItself() throws Exception {
		device.contact("王五(公司);13900000003;");
		device.contact("李四;13800000002;");
		final QuickFavirateSearchActivity search = Robolectric.buildActivity(QuickFavirateSearchActivity.class,
				new Intent().putExtra("quickSearchType", SearchType.user.getValue())).setup().get();
		device.waitFor("all", () -> names(search).size() == 2);
		((EditText) search.findViewById(R.id.editTextSearch)).setText("(");
		device.waitFor("王五(公司) alone", () -> names(search).equals(Arrays.asList("王五(公司)")));
	}

	@Test
	public void aForwardedMessageGoesToEachChosenFavirate() throws Exception {
		String lisi = chatWithLisi();
		String wangwu = device.user("860000000000003", "王五", "13900000003", "");
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// The forward targets are a server friend and a phone-only contact.
		final long wangwuId = device.friend(wangwu, "王五");
		final long zhaoId = device.contact("赵六;13600000006;");
		final ChatActivity chat = device.chat(device.friend(lisi, "李四"));
		((EditText) chat.findViewById(R.id.editTxtSendInfo)).setText("转发的话");
		chat.findViewById(R.id.btnSend).performClick();
		device.sent(chat, 1);
		final ListView list = (ListView) chat.findViewById(R.id.lvChats);
		device.waitFor("the row", () -> list.getChildCount() == 1);
		// Clicking the row's status image opens the action dialog that holds the forward button.
		list.getChildAt(0).findViewById(R.id.imgStatus).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnForward).performClick();

		ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(ActivityUtil.REQUESTCODE_QUICKSEARCH, asked.requestCode);
		final QuickFavirateSearchActivity search = Robolectric.buildActivity(QuickFavirateSearchActivity.class, asked.intent).setup().get();
		// Three names are expected: the two friends and the phone-only contact.
		device.waitFor("the names", () -> names(search).size() == 3);
		tap(search, "王五");
		tap(search, "赵六");
		Button send = (Button) search.findViewById(R.id.btnSendForward);
		assertEquals(View.VISIBLE, search.findViewById(R.id.layoutEnsure).getVisibility());
		// Two taps select two favirates. The confirm bar shows, and the send button's label
		// carries the count 2.
		assertEquals("发送(2)", send.getText().toString());
		send.performClick();
		shadowOf(chat).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

		final ConversationUtil conversations = new ConversationUtil(device.app);
		for (final long id : new long[] { wangwuId, zhaoId }) {
			// Each target must end up with exactly one stored row holding the forwarded text,
			// found with the onePageAfterId search on its favirate id.
			device.waitFor("the copy", () -> {
				ConversationModel query = new ConversationModel();
				query.setFavirateId(id);
				List<ConversationModel> found = conversations.search(query, ConversationEnums.SearchSpecify.onePageAfterId);
				return found.size() == 1 && "转发的话".equals(found.get(0).getContent());
			});
		}
		assertEquals("转发的话", device.poll(wangwu).get(0).getMessageContent());
		// The server friend receives the text through the server, and the phone-only contact
		// receives it as an SMS to its number.
		device.waitFor("the sms", () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		assertEquals("13600000006", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void aSharedContactCardIsSentAsText() throws Exception {
		String lisi = chatWithLisi();
		device.contact("周九;13300000009,13300000010;zhou@example.com");
		final ChatActivity chat = device.chat(device.friend(lisi, "李四"));
		chat.findViewById(R.id.btnMedia).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSharingContacts).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
		final QuickFavirateSearchActivity search = Robolectric.buildActivity(QuickFavirateSearchActivity.class, asked.intent).setup().get();
		device.waitFor("the names", () -> names(search).contains("周九"));
		tap(search, "周九");
		// A single tap ends the picker at once, with no confirm step.
		assertTrue(search.isFinishing());
		shadowOf(chat).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		device.sent(chat, 1);
		// The card goes as text: the name, each phone on its own line, then the email, every line
		// ending in a newline.
		assertEquals("姓名：周九\n电话：13300000009\n电话：13300000010\n邮箱：zhou@example.com\n", device.poll(lisi).get(0).getMessageContent());
	}

	@Test
	public void aChosenPhraseFillsTheInput() throws Exception {
		// The friend uuid is only a local value here. Picking a phrase needs no server.
		ChatActivity chat = device.chat(device.friend("1002", "李四"));
		chat.findViewById(R.id.btnMedia).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnUseCommon).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
		CommonconfigActivity phrases = Robolectric.buildActivity(CommonconfigActivity.class, asked.intent).setup().get();
		final ListView list = (ListView) phrases.findViewById(R.id.listViewCommons);
		// More than one row must be laid out so that row 1 exists.
		device.waitFor("the phrases", () -> list.getChildCount() > 1);
		TextView phrase = (TextView) list.getChildAt(1).findViewById(R.id.textViewCommon);
		phrase.performClick();
		shadowOf(chat).receiveResult(asked.intent, shadowOf(phrases).getResultCode(), shadowOf(phrases).getResultIntent());
		EditText input = (EditText) chat.findViewById(R.id.editTxtSendInfo);
		assertEquals(phrase.getText().toString(), input.getText().toString());
		// The chosen phrase replaces the input text and the cursor sits at its end.
		assertEquals(input.length(), input.getSelectionEnd());
	}
}
