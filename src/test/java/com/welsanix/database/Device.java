package com.welsanix.database;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.welsanix.ChatActivity;
import com.welsanix.R;
import com.welsanix.activityAdapt.ChatAdapt;
import com.welsanix.app.FengxinApplication;
import com.welsanix.http.HttpConnector;
import com.welsanix.operation.asyn.httppost.RegisterOperation;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.database.enums.ConversationEnums.Status;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.model.Conversation;
import com.welsanix.model.SystemUser;
import com.welsanix.operation.asyn.nonhttppost.ContactFavirateUpdateOperation;
import com.welsanix.operation.form.request.CompareFriendsRequestForm;
import com.welsanix.operation.form.request.GetMessageRequestForm;
import com.welsanix.operation.form.request.RegisterRequestForm;
import com.welsanix.operation.form.response.CompareFriendsResponseForm;
import com.welsanix.operation.form.response.GetMessageResponseForm;
import com.welsanix.operation.form.response.RegisterResponseForm;
import com.welsanix.request.json.JsonRequest;
import com.welsanix.util.FavirateUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import phone.ContactsProvider;
import phone.MediaProvider;
import server.MessagingServer;

/**
 * The device a test runs on: the phone's contacts provider (the stand-in), the messaging server
 * (the stand-in, on a free loopback port, when asked for), waiting while the app's threads work.
 * After the test it stops the application's timers and drops the shared database connection,
 * which DbAdapter keeps in static fields that outlive a Robolectric test.
 */
public class Device extends ExternalResource {
	public ContactsProvider contacts;
	public MediaProvider media;
	public MessagingServer server;
	public FengxinApplication app;

	@Override
	protected void before() {
		// The cast holds only while the manifest names FengxinApplication as the application.
		app = (FengxinApplication) RuntimeEnvironment.getApplication();
		// Registered under the platform authority, so the ContactsContract URIs the app queries
		// reach it.
		contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// Storage reads as mounted, so code that checks it before writing files goes on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private File serverState;

	/** Starts the server and points the app at it. */
	public MessagingServer server() throws Exception {
		// The state folder is kept so restartServer can reuse it and after() can delete it.
		serverState = Files.createTempDirectory("server").toFile();
		// Port 0 lets the server take a free port; getPort gives the one taken.
		server = MessagingServer.start(0, serverState);
		// HttpConnector posts to the address in this property; after() clears it.
		System.setProperty(HttpConnector.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
		return server;
	}

	/** Starts the stopped server again on its port, with the state it kept. */
	public void restartServer() throws Exception {
		// Needs server() first and the old server stopped, or the port is still taken.
		server = MessagingServer.start(server.getPort(), serverState);
	}

	/** A friend of this device (as the Lingxi list makes one), in the app's memory too. */
	public long friend(String uuid, String username) {
		SystemUser user = new SystemUser();
		user.setUuid(uuid);
		user.setUsername(username);
		FavirateUtil favirates = new FavirateUtil(app);
		favirates.addSystemUserToFriend(user);
		return remember(favirates.getFavirateByUuid(uuid));
	}

	/** A contact of the phone, turned into a favirate as the app does at its start. */
	public long contact(String line) {
		contacts.add(line);
		// The operation's work runs on this thread, so the favirate exists when it returns.
		new ContactFavirateUpdateOperation(app, null).doSomethingExpensive();
		// The name is the text before the first ';'; of several matches the last is taken, and
		// none throws IndexOutOfBoundsException.
		List<FavirateModel> found = new FavirateUtil(app).getFavirateByLocUsername(line.split(";")[0]);
		return remember(found.get(found.size() - 1));
	}

	/** Puts a stored favirate in the app's memory, as FavirateChangeTask does for the main screen. */
	private long remember(FavirateModel favirate) {
		app.getFaviratesInMemStore().addFavirateInMem(favirate);
		return favirate.getId();
	}

	/** Registers this device with the server through the app's RegisterOperation. */
	public String register(String username, String phone) throws Exception {
		// Always this id, so an id set earlier by the test is overwritten.
		deviceId("860000000000001");
		RegisterOperation register = new RegisterOperation(app, null);
		register.setUsername(username);
		register.setPhone(phone);
		register.excute();
		// excute returns before the work is done; the stored uuid marks its end.
		waitFor("registration", () -> app.getPersonal() != null && app.getPersonal().getUuid() != null);
		return app.getPersonal().getUuid();
	}

	/** Another user of the server, registered by the protocol from another device. */
	public String user(String deviceId, String username, String phone, String email) throws Exception {
		RegisterRequestForm form = new RegisterRequestForm(app);
		form.setDeviceId(deviceId);
		form.setUsername(username);
		form.setMobilePhone(phone);
		form.setEmail(email);
		return new RegisterResponseForm(HttpConnector.post(new JsonRequest(form))).getUuid();
	}

	/** The friends the server keeps for a user, asked by the protocol (compareFriendsOpJs). */
	public List<String> serverFriends(String uuid) throws Exception {
		CompareFriendsRequestForm form = new CompareFriendsRequestForm(app);
		form.setUuid(uuid);
		// With no friends given to compare, every friend the server keeps comes back as one to
		// add.
		form.setCompareFriendUuids("");
		List<String> uuids = new ArrayList<String>();
		for (SystemUser friend : new CompareFriendsResponseForm(HttpConnector.post(new JsonRequest(form))).getAddFriends()) {
			uuids.add(friend.getUuid());
		}
		return uuids;
	}

	/** The chat with a favirate, opened as the main list opens it. */
	public ChatActivity chat(long favirateId) {
		return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("favirateId", favirateId)).setup().get();
	}

	/** The messages a chat shows, oldest first. */
	public List<ConversationModel> rows(ChatActivity chat) {
		return ((ChatAdapt) ((ListView) chat.findViewById(R.id.lvChats)).getAdapter()).getListConversations();
	}

	/** Waits until the chat shows count messages, the last one sent (its status light green). */
	public void sent(final ChatActivity chat, final int count) throws Exception {
		// count has to be at least 1: with 0 and an empty chat, get(-1) throws out of waitFor.
		waitFor(count + " sent", () -> rows(chat).size() == count && rows(chat).get(count - 1).getStatus() == Status.success.getValue());
	}

	/** The row's action dialog, as a tap on its status light opens it. */
	public Dialog actions(ChatActivity chat, int row) throws Exception {
		final ListView list = (ListView) chat.findViewById(R.id.lvChats);
		// Rows exist only once the list is laid out.
		waitFor("the row", () -> list.getChildCount() > row);
		list.getChildAt(row).findViewById(R.id.imgStatus).performClick();
		// The latest dialog of any kind; if the tap opened none, an older one or null.
		return ShadowDialog.getLatestDialog();
	}

	/** What the server hands a user's next poll, asked by the protocol (getMessagesOpJs). */
	public List<Conversation> poll(String uuid) throws Exception {
		GetMessageRequestForm form = new GetMessageRequestForm(app);
		form.setUuid(uuid);
		return new GetMessageResponseForm(HttpConnector.post(new JsonRequest(form))).getMsgList();
	}

	public void deviceId(String deviceId) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
	}

	/** Waits until the app's operations have ended, then runs what they posted to the main looper. */
	public void settle() throws Exception {
		// Only threads whose class lies under com.welsanix.operation count; work on a plain Thread
		// or a Timer is not waited for.
		waitFor("the operations", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getClass().getName().startsWith("com.welsanix.operation.")));
		// idle runs what is already due without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while the app's threads work, until the condition holds. */
	public void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Gives up after 20 s with the name of what was awaited.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// The sleep lets the background threads run; idleFor then moves the paused main looper
			// 20 ms on, so delayed posts come due.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Override
	protected void after() {
		// Timers are cancelled before the threads are woken, so no new operation starts while the
		// others end.
		System.clearProperty(HttpConnector.SERVER_PROPERTY);
		app.onTerminate();
		cancelTimers();
		stopOperations();
		if (server != null) {
			server.stop();
			try (Stream<Path> files = Files.walk(serverState.toPath())) {
				// Reverse order deletes each file before the folder that holds it.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		if (DbAdapter.mDb != null) {
			DbAdapter.mDbHelper.close();
		}
		// Cleared even when no connection was open, so the next test opens one on its own fresh
		// database.
		DbAdapter.mDb = null;
		DbAdapter.mDbHelper = null;
	}

	/** Wakes the app's operations still running (a download's waits) and lets them end. */
	private static void stopOperations() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith("com.welsanix.")) {
				thread.interrupt();
				try {
					// Each thread gets 2 s; one that ignores the interrupt is left running.
					thread.join(2000);
				} catch (InterruptedException e) {
					// The interrupt flag is set again for the caller.
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * Cancels every java.util.Timer left running, as Timer.cancel does: the app's one-shot
	 * operations (contacts at 5 s, upload at 10 s, ...) would otherwise fire in a later test.
	 */
	private static void cancelTimers() {
		try {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Matched by name, since TimerThread is not public; setAccessible on java.util
				// fields fails on newer JDKs unless java.util is opened.
				if (thread.getClass().getName().equals("java.util.TimerThread")) {
					Field queueField = thread.getClass().getDeclaredField("queue");
					queueField.setAccessible(true);
					Object queue = queueField.get(thread);
					Field open = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
					open.setAccessible(true);
					Method clear = queue.getClass().getDeclaredMethod("clear");
					clear.setAccessible(true);
					// Under the queue's lock, as Timer.cancel does: with no tasks left and none
					// allowed, the woken timer thread leaves its loop.
					synchronized (queue) {
						open.setBoolean(thread, false);
						clear.invoke(queue);
						queue.notify();
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
