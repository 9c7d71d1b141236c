/*
 * Drives the main screen, the Lingxi screen and the in-memory favirate store through the Device
 * rule. Tests seed phone contacts, run the contact update, upload and recommend operations
 * directly, then poll views or stored favirates with device.waitFor until the asynchronous results
 * show. Tests that talk to a server call device.server() and create users before the operations
 * run. Favirates are looked up afresh on every check, so each condition sees the current stored
 * state.
 */
package com.welsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welsanix.database.Device;
import com.welsanix.database.PersonalAdapter;
import com.welsanix.database.enums.FavirateEnums.TypeCol;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.operation.asyn.httppost.IsSystemUsersOperation;
import com.welsanix.operation.asyn.httppost.RecommendOperation;
import com.welsanix.operation.asyn.nonhttppost.ContactFavirateUpdateOperation;
import com.welsanix.service.FengxinObserverService;
import com.welsanix.util.FavirateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The main screen's groups: contacts, system users, recommendations, Lingxi, adding friends, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Rule
	public Device device = new Device();

	/**
	 * Collects the name text of each child currently laid out in the given container, in view
	 * order. Rows not yet attached are absent, so callers first wait for the expected count, then
	 * compare.
	 */
	private static List<String> names(FavirateActivity main, int list) {
		ViewGroup rows = (ViewGroup) main.findViewById(list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
		}
		return names;
	}

	/**
	 * Builds a new FavirateUtil on each call, so repeated checks inside waitFor see fresh data.
	 * The tests treat a null result as not stored yet.
	 */
	private FavirateModel favirate(String uuid) {
		return new FavirateUtil(device.app).getFavirateByUuid(uuid);
	}

	@Test
	public void contactsBecomeTheContactsGroupInPinyinOrderAndNewOnesFollow() throws Exception {
		// Entries are a semicolon-separated name, phones and email. One has no phone, another has
		// two comma-separated phones, yet each must give exactly one row.
		device.contacts.add("王五;13900000003;");
		device.contacts.add("Alice;;alice@example.com");
		device.contacts.add("陈七;13500000007,13500000008;");
		final FavirateActivity main = Robolectric.buildActivity(FavirateActivity.class).setup().get();
		// The import runs on the test thread, after the activity is already set up, so the list
		// must pick the change up by itself.
		new ContactFavirateUpdateOperation(device.app, null).doSomethingExpensive();
		device.waitFor("the contacts group", () -> names(main, R.id.lvContact).size() == 3);
		// The Latin name comes first, then the two Han names by pinyin, chen before wang.
		assertEquals(Arrays.asList("Alice", "陈七", "王五"), names(main, R.id.lvContact));

		// The import must have started a service. The intent is resolved through the package
		// manager to confirm it targets the observer class, and the service is created by hand
		// because Robolectric only records started services.
		Intent service = shadowOf(device.app).getNextStartedService();
		assertEquals(FengxinObserverService.class.getName(), device.app.getPackageManager().resolveService(service, 0).serviceInfo.name);
		Robolectric.buildService(FengxinObserverService.class, service).create();
		// A contact added after the service exists must reach the list without a second import,
		// and li falls between chen and wang.
		device.contacts.add("李四;13800000002;");
		device.waitFor("the new contact", () -> names(main, R.id.lvContact).size() == 4);
		assertEquals(Arrays.asList("Alice", "陈七", "李四", "王五"), names(main, R.id.lvContact));
	}

	@Test
	public void registeredContactsMoveToRecommendedWithTheirUuid() throws Exception {
		device.server();
		String lisi = device.user("860000000000002", "李四", "13800000002", "");
		device.register("张三", "13800000001");
		// 198 fillers plus the two named contacts make 200 contacts, so the upload goes in the two
		// batches the wait below expects.
		for (int i = 0; i < 198; i++) {
			device.contacts.add("甲" + i + ";1370000" + (1000 + i) + ";");
		}
		device.contacts.add("李四;13800000002;");
		device.contacts.add("王五;13900000003;");
		new ContactFavirateUpdateOperation(device.app, null).doSomethingExpensive();
		new IsSystemUsersOperation(device.app, null).excute();
		// The upload counts as done once a last upload time is stored and the ended contact id is
		// back at 0.
		device.waitFor("both batches", () -> device.app.getPersonal().getLastUpContactTime() != null && device.app.getPersonal().getEndedUpContactId() == 0);
		// The registered contact becomes a recommendation keyed by its server uuid but keeps its
		// local name. The unregistered one stays a single contact row.
		assertEquals(TypeCol.recommend.getValue(), favirate(lisi).getTypecol());
		assertEquals("李四", favirate(lisi).getLocUsername());
		assertEquals(1, new FavirateUtil(device.app).getFavirateByLocUsername("王五").size());
		assertEquals(TypeCol.contact.getValue(), new FavirateUtil(device.app).getFavirateByLocUsername("王五").get(0).getTypecol());
	}

	@Test
	public void recommendationsComeForContactsWhoRegisterAfterTheUpload() throws Exception {
		device.server();
		device.register("张三", "13800000001");
		device.contacts.add("王五;13900000003;");
		new ContactFavirateUpdateOperation(device.app, null).doSomethingExpensive();
		new IsSystemUsersOperation(device.app, null).excute();
		device.waitFor("the upload", () -> device.app.getPersonal().getLastUpContactTime() != null);
		// This user is created only after the upload has finished, so its match can come from
		// RecommendOperation and not from the upload's reply.
		String wangwu = device.user("860000000000003", "王五", "13900000003", "");

		new RecommendOperation(device.app, null).excute();
		// The recommend run is finished once a last recommend time is stored.
		device.waitFor("the recommendations", () -> new PersonalAdapter(device.app).getPersonal().getLastGetRecommendTime() != null);
		assertEquals(TypeCol.recommend.getValue(), favirate(wangwu).getTypecol());
	}

	@Test
	public void lingxiListsOtherUsersAndAddsAFriend() throws Exception {
		device.server();
		String lisi = device.user("860000000000002", "李四", "13800000002", "");
		device.register("张三", "13800000001");
		final LinxiActivity lingxi = Robolectric.buildActivity(LinxiActivity.class).setup().get();
		final ViewGroup list = (ViewGroup) lingxi.findViewById(R.id.listViewLingxi);
		// The list shows other users only, so with one other user on the server exactly one row is
		// expected.
		device.waitFor("the Lingxi list", () -> list.getChildCount() == 1);
		assertEquals("李四", ((TextView) list.getChildAt(0).findViewById(R.id.txtViewName)).getText().toString());
		list.getChildAt(0).findViewById(R.id.btnAddFriend).performClick();
		// Adding removes the row and stores the user as a friend. Server-side recording may finish
		// later, so it is checked last.
		device.waitFor("the row to leave, 李四 a friend", () -> list.getChildCount() == 0 && favirate(lisi) != null);
		assertEquals(TypeCol.friend.getValue(), favirate(lisi).getTypecol());
		device.waitFor("the friend on the server", () -> device.serverFriends(device.app.getPersonal().getUuid()).contains(lisi));
	}

	@Test
	public void lingxiFriendsTakeOverAContactWithTheirPhoneOrStartAfresh() throws Exception {
		device.server();
		String lisi = device.user("860000000000002", "李四", "13800000002", "");
		// Both server users carry the phone number of the local contact added below, so they
		// compete for the same contact row.
		String wangwu = device.user("860000000000003", "王五", "13800000002", "");
		device.register("张三", "13800000001");
		device.contacts.add("赵六;13600000006;");
		new IsSystemUsersOperation(device.app, null).excute();
		device.waitFor("the upload", () -> device.app.getPersonal().getLastUpContactTime() != null);
		device.contact("老李;13800000002;");
		LinxiActivity lingxi = Robolectric.buildActivity(LinxiActivity.class).setup().get();
		final ViewGroup list = (ViewGroup) lingxi.findViewById(R.id.listViewLingxi);
		device.waitFor("the Lingxi list", () -> list.getChildCount() == 2);
		// After the click on row 0, the first user becomes a friend that takes over the local
		// contact and keeps its local name, and one row remains.
		list.getChildAt(0).findViewById(R.id.btnAddFriend).performClick();
		device.waitFor("one row left, 李四 a friend", () -> list.getChildCount() == 1 && favirate(lisi) != null);
		FavirateModel contact = favirate(lisi);
		assertEquals("老李", contact.getLocUsername());

		ChatActivity chat = device.chat(contact.getId());
		((EditText) chat.findViewById(R.id.editTxtSendInfo)).setText("你好");
		chat.findViewById(R.id.btnSend).performClick();
		device.sent(chat, 1);
		list.getChildAt(0).findViewById(R.id.btnAddFriend).performClick();
		device.waitFor("王五 a friend", () -> favirate(wangwu) != null);
		assertNull(favirate(wangwu).getLastWord());
	}

	@Test
	public void addFriendButtonOfTheMainListMakesAFriend() throws Exception {
		device.server();
		String lisi = device.user("860000000000002", "李四", "13800000002", "lisi@example.com");
		String me = device.register("张三", "13800000001");
		device.contacts.add("李四;13800000002;");
		device.contacts.add("王五;13900000003;");
		new ContactFavirateUpdateOperation(device.app, null).doSomethingExpensive();
		final FavirateActivity main = Robolectric.buildActivity(FavirateActivity.class).setup().get();
		// Both contacts must be listed before row 0 is clicked. In pinyin order row 0 is li, the
		// registered contact.
		device.waitFor("the contacts group", () -> names(main, R.id.lvContact).size() == 2);

		((ViewGroup) main.findViewById(R.id.lvContact)).getChildAt(0).findViewById(R.id.btnAddFriend).performClick();
		device.waitFor("李四 a friend", () -> names(main, R.id.lvFriends).contains("李四"));
		// Only the server user has an email, so a stored email shows the friend was filled in from
		// the server's details.
		device.waitFor("the server's details", () -> favirate(lisi) != null);
		assertEquals("lisi@example.com", favirate(lisi).getEmail());
		assertEquals(Arrays.asList("李四"), names(main, R.id.lvFriends));
		// Exactly one friend, the added user, is recorded on the server for the registering user.
		assertEquals(Arrays.asList(lisi), device.serverFriends(me));
	}

	@Test
	public void aFavirateNotYetInMemoryIsNoneAndItsUpdateAddsIt() {
		// The id 99 is not in the store yet, so the lookup gives null. The update returns true and
		// inserts the favirate, and a second lookup returns that same object.
		FavirateModel favirate = new FavirateModel();
		favirate.setId(99);
		favirate.setTypecol(TypeCol.friend.getValue());
		assertNull(device.app.getFaviratesInMemStore().getFavirateInMem(99));
		assertTrue(device.app.getFaviratesInMemStore().updateFavirateInMem(favirate));
		assertEquals(favirate, device.app.getFaviratesInMemStore().getFavirateInMem(99));
	}

	@Test
	public void backOnTheMainScreenAsksAndExits() throws Exception {
		FavirateActivity main = Robolectric.buildActivity(FavirateActivity.class).setup().get();
		// Both halves of the back key are dispatched, and the confirm dialog must be showing
		// afterwards.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the positive button posted before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent exit = shadowOf(main).getNextStartedActivity();
		assertEquals(CheckActivity.class.getName(), exit.getComponent().getClassName());
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// The process must still be alive here. It is killed only when CheckActivity is created
		// with the exit intent, not by the dialog itself.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		Robolectric.buildActivity(CheckActivity.class, exit).create();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
