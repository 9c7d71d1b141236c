/*
 * Covers the settings screen, profile editing, common phrases, the user info screen and the about
 * screen, each test building the activities it needs with Robolectric. The Device rule supplies
 * the server, the registration, friends and phone contacts, and waits while the app's threads
 * work. Server state is read through server(), and local state through PersonalAdapter,
 * CommonLanguageAdapter and FavirateUtil. Incoming messages go on the application's message queue.
 * receive() handles them at once on the test thread, while the closed-screen test leaves them to
 * the app's own threads and waits for their effect.
 */
package com.welsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welsanix.database.CommonLanguageAdapter;
import com.welsanix.database.Device;
import com.welsanix.database.PersonalAdapter;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.enums.OperationEnums.ModifyContentType;
import com.welsanix.database.enums.PersonalEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.http.HttpConnector;
import com.welsanix.operation.form.request.GetUserDetailRequestForm;
import com.welsanix.operation.form.request.ModifyContentRequestForm;
import com.welsanix.operation.form.response.GetUserDetailResponseForm;
import com.welsanix.request.json.JsonRequest;
import com.welsanix.task.ReceiveMessagesTask;
import com.welsanix.util.FavirateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings, profile, common phrases, user info and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public Device device = new Device();

	/**
	 * The view behind the id must be a TextView, or the cast fails.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The uuid goes in as the friend uuid, so a user's own record is read the same way as a
	 * friend's.
	 */
	private GetUserDetailResponseForm server(String uuid) throws Exception {
		GetUserDetailRequestForm form = new GetUserDetailRequestForm(device.app);
		form.setFriendUuid(uuid);
		return new GetUserDetailResponseForm(HttpConnector.post(new JsonRequest(form)));
	}

	/** A message for ReceiveMessagesTask, as GetMessageTask hands it on. */
	private void receive(long favirateId) {
		ConversationModel conversation = new ConversationModel();
		conversation.setFavirateId(favirateId);
		conversation.setMsgType(ConversationEnums.MessageType.content.getValue());
		conversation.setContent("有铃声吗");
		device.app.getMessageQueue().putReceiveMessage(conversation);
		// Calling doSomethingExpensive directly runs the task's work on the test thread, so the
		// notification and vibration can be asserted right after it returns.
		new ReceiveMessagesTask(device.app, device.app.getMessageQueue()).doSomethingExpensive();
	}

	@Test
	public void settingsShowTheProfileAndKeepTheTogglesTheMessagesFollow() throws Exception {
		device.server();
		// Registers with device id 860000000000001 through RegisterOperation and waits until the
		// stored profile has a uuid.
		device.register("张三", "13800000001");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("张三", text(settings, R.id.tvName));
		assertEquals("13800000001", text(settings, R.id.tvPhone));
		// The expected label is built from the adapter's own count, so it follows however many
		// phrases are stored.
		assertEquals("共" + new CommonLanguageAdapter(device.app).getCount() + "条", text(settings, R.id.tvCommonCount));
		long favirateId = device.friend("1009", "李四");
		NotificationManager notifications = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
		Vibrator vibrator = (Vibrator) device.app.getSystemService(Context.VIBRATOR_SERVICE);
		receive(favirateId);
		// With ringing on, the notification posted under id 1 must carry a sound.
		assertNotNull("ring", shadowOf(notifications).getNotification(1).sound);
		assertTrue(shadowOf(vibrator).isVibrating());

		((ToggleButton) settings.findViewById(R.id.toggleButtonRing)).performClick();
		((ToggleButton) settings.findViewById(R.id.toggleButtonVibrate)).performClick();
		// The toggle clicks are written straight to the stored profile, read here through a new
		// PersonalAdapter.
		assertEquals(PersonalEnums.Ring.disable.getValue(), new PersonalAdapter(device.app).getPersonal().getRing());
		// A fresh screen reads its toggles from storage: ring and vibrate are off and quick reply
		// is still on, so only the clicked toggles changed.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((ToggleButton) again.findViewById(R.id.toggleButtonRing)).isChecked());
		assertFalse(((ToggleButton) again.findViewById(R.id.toggleButtonVibrate)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.toggleButtonQuickReply)).isChecked());

		// Clearing the first message's notification and vibration lets the second receive show
		// that it produces neither.
		notifications.cancelAll();
		vibrator.cancel();
		receive(favirateId);
		assertEquals(0, shadowOf(notifications).size());
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void aClosedScreenGetsNoMoreMessages() throws Exception {
		// No server and no registration here: quick reply and vibrate are set on the application's
		// in-memory profile only.
		device.app.getPersonal().setQuickReply(PersonalEnums.QuickReply.enable.getValue());
		device.app.getPersonal().setVibrate(PersonalEnums.Vibrate.enable.getValue());
		long favirateId = device.friend("1009", "李四");
		// The settings screen goes through its whole lifecycle before the message arrives.
		Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy();
		ConversationModel conversation = new ConversationModel();
		conversation.setFavirateId(favirateId);
		conversation.setMsgType(ConversationEnums.MessageType.content.getValue());
		conversation.setContent("在吗");
		device.app.getMessageQueue().putReceiveMessage(conversation);
		// The vibration shows that the app's own threads took the message off the queue.
		device.waitFor("the vibration", () -> shadowOf((Vibrator) device.app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// Waiting for every operation thread to end, then idling the main looper, makes sure a
		// late notification would already be posted before the count is checked.
		device.settle();
		assertEquals(0, shadowOf((NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void aModifiedNameIsStoredOnTheServerAndARefusedOneKeepsTheScreen() throws Exception {
		device.server();
		String me = device.register("张三", "13800000001");
		final ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class,
				new Intent().putExtra("modifyType", ModifyContentType.username.getValue())).setup().get();
		// The edit field opens filled with the current name.
		assertEquals("张三", ((EditText) modify.findViewById(R.id.editTxtContent)).getText().toString());
		((EditText) modify.findViewById(R.id.editTxtContent)).setText("张三丰");
		modify.findViewById(R.id.btnEnsure).performClick();
		// The screen finishes only after the change has gone through.
		device.waitFor("the screen to close", () -> modify.isFinishing());
		assertEquals("张三丰", server(me).getUsername());
		assertEquals("张三丰", new PersonalAdapter(device.app).getPersonal().getUsername());

		final ModifyActivity refused = Robolectric.buildActivity(ModifyActivity.class,
				new Intent().putExtra("modifyType", ModifyContentType.username.getValue())).setup().get();
		((EditText) refused.findViewById(R.id.editTxtContent)).setText("");
		refused.findViewById(R.id.btnEnsure).performClick();
		// With an empty name the app's operation threads must end and the looper must run before
		// the screen's state can be checked.
		device.settle();
		// The progress bar is hidden again and the screen stays open, while both the server and
		// the stored profile keep the earlier name.
		assertEquals(View.INVISIBLE, refused.findViewById(R.id.progressBar).getVisibility());
		assertFalse(refused.isFinishing());
		assertEquals("张三丰", server(me).getUsername());
		assertEquals("张三丰", new PersonalAdapter(device.app).getPersonal().getUsername());
	}

	@Test
	public void theEmailFieldAsksTheKeyboardForText() {
		ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class,
				new Intent().putExtra("modifyType", ModifyContentType.email.getValue())).setup().get();
		EditorInfo keyboard = new EditorInfo();
		// onCreateInputConnection fills the EditorInfo with the input type the field asks the
		// keyboard for.
		modify.findViewById(R.id.editTxtContent).onCreateInputConnection(keyboard);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, keyboard.inputType);
	}

	@Test
	public void commonPhrasesAreSeededAddedEditedAndDeleted() throws Exception {
		final CommonLanguageAdapter phrases = new CommonLanguageAdapter(device.app);
		// On first use the phrases are seeded from the commLanguage resource array, one phrase for
		// each entry.
		assertEquals(device.app.getResources().getStringArray(R.array.commLanguage).length, phrases.getCount());
		final int seeded = phrases.getCount();
		final CommonconfigActivity list = Robolectric.buildActivity(CommonconfigActivity.class,
				new Intent().putExtra("commonActivityType", CommonconfigActivity.CommonconfigType.edit.getValue())).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listViewCommons);
		// ListView rows exist only after layout, which the looper runs inside waitFor.
		device.waitFor("the phrases", () -> rows.getChildCount() == seeded);

		CommonDetailActivity add = Robolectric.buildActivity(CommonDetailActivity.class).setup().get();
		((EditText) add.findViewById(R.id.editTxtCommon)).setText("明天见");
		add.findViewById(R.id.imgEnsure).performClick();
		device.waitFor("the new phrase", () -> phrases.getCount() == seeded + 1);

		// Tapping a row's text starts CommonDetailActivity with a commonId extra, which is then
		// built from that same intent.
		rows.getChildAt(0).findViewById(R.id.textViewCommon).performClick();
		Intent editing = shadowOf(list).getNextStartedActivity();
		// getLongExtra returns 0 if the extra is missing.
		long edited = editing.getLongExtra("commonId", 0);
		CommonDetailActivity edit = Robolectric.buildActivity(CommonDetailActivity.class, editing).setup().get();
		((EditText) edit.findViewById(R.id.editTxtCommon)).setText("你好呀！");
		edit.findViewById(R.id.imgEnsure).performClick();
		// The edit counts as done once the stored phrase with that id reads the new text.
		device.waitFor("the edit", () -> "你好呀！".equals(phrases.get(edited).getContent()));

		// Deleting a second row brings the count back to the seeded number, as the phrase added
		// above is balanced out.
		rows.getChildAt(1).findViewById(R.id.imageViewDelete).performClick();
		device.waitFor("the deletion", () -> phrases.getCount() == seeded);

		CommonDetailActivity empty = Robolectric.buildActivity(CommonDetailActivity.class).setup().get();
		// Saving with nothing typed must show the emptyMessage dialog and store nothing.
		empty.findViewById(R.id.imgEnsure).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(device.app.getText(R.string.emptyMessage), shadowOf(dialog).getMessage());
		assertEquals(seeded, phrases.getCount());
	}

	@Test
	public void anAdapterBuiltAfterAnotherIsClosedReadsAgain() {
		CommonLanguageAdapter phrases = new CommonLanguageAdapter(device.app);
		int count = phrases.getCount();
		// Closing one adapter must not stop a later adapter from reading: the new one must see the
		// same count.
		phrases.close();
		assertEquals(count, new CommonLanguageAdapter(device.app).getCount());
	}

	@Test
	public void userInfoShowsTheServersAndTheContactsDetailsAndStoresTheDefault() throws Exception {
		device.server();
		device.register("张三", "13800000001");
		// The other user is registered on a second device id with no email.
		String lisi = device.user("860000000000002", "李四", "13800000002", "");
		// The phone contact has two numbers and no email; contact() turns it into a favirate the
		// way the app does at start-up.
		final long favirateId = device.contact("李四;13800000002,13700000002;");
		FavirateModel contact = new FavirateUtil(device.app).getFavirate(favirateId);
		contact.setUuid(lisi);
		contact.setPhone("13800000002");
		contact.setTypesys(1);
		// Links the contact favirate to the server user: its uuid, its phone and typesys 1, saved
		// with the systemInfo update.
		new FavirateUtil(device.app).updateFavirate(contact, com.welsanix.database.enums.FavirateEnums.UpdateSpecify.systemInfo);

		final UserinfoActivity info = Robolectric.buildActivity(UserinfoActivity.class, new Intent().putExtra("favirateId", favirateId)
				.putExtra("userInfoType", UserinfoActivity.UserInfoType.view.getValue())).setup().get();
		assertEquals("李四", text(info, R.id.txtViewUsername));
		assertEquals(lisi, text(info, R.id.txtViewFengxinNo));
		// The phone shown comes from the linked server user's record.
		assertEquals("13800000002", ((TextView) info.findViewById(R.id.layoutPhone).findViewById(R.id.txtViewInfo)).getText().toString());
		ViewGroup phones = (ViewGroup) info.findViewById(R.id.lvLocPhones);
		// One row for each of the contact's local numbers.
		assertEquals(2, phones.getChildCount());
		// Clicking the view with id 1 in the second row makes 13700000002 the favirate's stored
		// default phone.
		phones.getChildAt(1).findViewById(1).performClick();
		assertEquals("13700000002", new FavirateUtil(device.app).getFavirate(favirateId).getDefaultPhone());

		// 李四 changes his phone and adds an email in his settings; 更新 shows each once
		String[][] changes = { { "13900000002", "" + ModifyContentType.phone.getValue() }, { "lisi@example.com", "" + ModifyContentType.email.getValue() } };
		// The other user changes his phone and email on the server; each change's type is the enum
		// value sent as a string.
		for (String[] change : changes) {
			ModifyContentRequestForm form = new ModifyContentRequestForm(device.app);
			form.setUuid(lisi);
			form.setType(change[1]);
			form.setContent(change[0]);
			HttpConnector.post(new JsonRequest(form));
		}
		info.findViewById(R.id.btnUpdateInfo).performClick();
		// The update button refetches from the server, and the email row appears once the answer
		// has been shown.
		device.waitFor("the server's email", () -> info.findViewById(R.id.layoutEmail1).getVisibility() == android.view.View.VISIBLE);
		int[] layouts = { R.id.layoutPhone, R.id.layoutEmail1 };
		// After the refetch each layout holds one row with the new value, and its default radio is
		// hidden.
		for (int i = 0; i < 2; i++) {
			ViewGroup rows = (ViewGroup) info.findViewById(layouts[i]);
			assertEquals(1, rows.getChildCount());
			assertEquals(changes[i][0], ((TextView) rows.getChildAt(0).findViewById(R.id.txtViewInfo)).getText().toString());
			assertEquals(android.view.View.GONE, rows.getChildAt(0).findViewById(R.id.radioDefault).getVisibility());
		}
	}

	@Test
	public void aboutOpensFromSettingsAndGoesBack() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.layoutAboutUs).performClick();
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// The back button finishes the about screen.
		screen.findViewById(R.id.btnBack).performClick();
		assertTrue(screen.isFinishing());
	}
}
