/*
 * A JUnit test, run from main, drives the app. A daemon thread queues lines of standard input. The
 * test's loop then alternates two steps: settle and one queued command. Settle idles the main
 * looper up to wall-clock time, then starts and finishes services and activities for up to five
 * rounds, and then prints the screen. The loop ends when the stack is empty or on quit. A request
 * for another app's result waits in asker until pick, capture or back answers it.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone that hosts the app (Robolectric is its Android): it starts the app like a
 * phone (its Application, then the manifest's launcher activity), keeps the activity stack (the one
 * below paused and stopped, a finished one destroyed and the one below resumed with its result),
 * runs the services the app starts, keeps the main looper going while the app's timers and threads
 * run, shows each screen as text when it comes up or changes, and takes a user's actions from
 * standard input, one a line: tap, press, type, back, search, scroll, wait, shot, contact, pick,
 * capture, quit. It also answers the app's requests to the gallery and the camera (pick, capture).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneApplication.class, shadows = { ShadowOldContextImpl.class, ShadowEndingProcess.class, ShadowPostingNotificationManager.class,
		ShadowDividingSmsManager.class, MediaProvider.ImageThumbnails.class, MediaProvider.VideoThumbnails.class },
		qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	public static void main(String[] args) {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				System.out.println("== the app's process has ended ==");
				System.out.flush();
			}
		});
		Result result = JUnitCore.runClasses(Phone.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** An activity on the stack and the request code it was started for, -1 for none. */
	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}

		Activity activity() {
			return controller.get();
		}
	}

	private final BlockingQueue<String> input = new LinkedBlockingQueue<String>();
	private final List<Entry> stack = new ArrayList<Entry>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private Application app;
	private String shown = "";
	/** An activity waiting for another app's result (the gallery, the camera), what it asked, its code */
	private Entry asker;
	private Intent asked;
	private int askedCode;
	private int toasts;
	private boolean vibrating;
	private int shots;
	private int serviceStarts;
	private long clock;

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Thread reader = new Thread() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						input.put(line);
					}
					input.put("quit");
				} catch (Exception e) {
					input.add("quit");
				}
			}
		};
		reader.setDaemon(true);
		reader.start();

		clock = SystemClock.uptimeMillis() - System.currentTimeMillis();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		while (!stack.isEmpty()) {
			settle();
			String command = input.poll(50, TimeUnit.MILLISECONDS);
			if (command != null && command.trim().length() > 0) {
				System.out.println("> " + command.trim());
				if (!execute(command.trim())) {
					return;
				}
			}
		}
		System.out.println("[no screen of the app is left: the phone shows its home screen]");
	}

	/** Lets the app's posted work run up to now, then follows what it did. */
	private void settle() {
		for (int round = 0; round < 5; round++) {
			long now = System.currentTimeMillis() + clock;
			long behind = now - SystemClock.uptimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, behind)));
			processServices();
			if (!processActivities()) {
				break;
			}
		}
		show();
	}

	// ---- activities ----

	private Entry top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** Starts what the app asked for; true when anything changed. */
	private boolean processActivities() {
		boolean changed = false;
		ShadowActivity.IntentForResult started;
		while (!stack.isEmpty() && (started = shadowOf(top().activity()).getNextStartedActivityForResult()) != null) {
			start(started.intent, started.requestCode);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).activity().isFinishing()) {
				finish(i);
				changed = true;
			}
		}
		return changed;
	}

	private void start(Intent intent, int requestCode) {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		// Unlike Android, an intent that resolves to no activity of this app is neither delivered
		// nor rejected with ActivityNotFoundException; it is only printed. A request for a result
		// leaves the asker paused and stopped until pick, capture or back answers it.
		if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
			System.out.println("[intent for another app] " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
					+ (intent.getType() != null ? " type " + intent.getType() : ""));
			if (requestCode >= 0 && top() != null) {
				asker = top();
				asked = intent;
				askedCode = requestCode;
				asker.controller.pause();
				asker.controller.stop();
				show();
			}
			return;
		}
		String name = info.activityInfo.name;
		// Only this flag is checked; launch modes and FLAG_ACTIVITY_SINGLE_TOP are ignored. The
		// matching activity and every one above it are destroyed and a new instance is created. On
		// Android a single-top activity is kept and gets onNewIntent instead.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).activity().getClass().getName().equals(name)) {
					while (stack.size() > i) {
						destroy(stack.remove(stack.size() - 1), stack.size() == i);
					}
					break;
				}
			}
		}
		Entry below = top();
		if (below != null) {
			below.controller.pause();
		}
		Intent explicit = new Intent(intent).setClassName(app, name);
		try {
			Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
			stack.add(new Entry(Robolectric.buildActivity(type, explicit).setup(), requestCode));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (below != null) {
			below.controller.stop();
		}
		show();
	}

	/** The other app (gallery, camera) gives its result back to the activity that asked. */
	private void answer(int resultCode, Intent data) {
		Entry entry = asker;
		asker = null;
		entry.controller.restart();
		shadowOf(entry.activity()).callOnActivityResult(askedCode, resultCode, data);
		entry.controller.resume();
		show();
	}

	/** The gallery's pick or the camera's shot of a file, for the asking activity. */
	private void media(boolean pick, File file) throws IOException {
		String action = asker == null ? null : asked.getAction();
		String type = URLConnection.guessContentTypeFromName(file.getName());
		if (pick && Intent.ACTION_GET_CONTENT.equals(action)) {
			answer(Activity.RESULT_OK, new Intent().setData(PhoneApplication.media.add(file,
					type != null ? type : asked.getType().replace("*", "octet-stream"))));
		} else if (!pick && MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
			Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// the framework has made the app's file Uri a media store one (see MediaProvider.call)
			Files.copy(file.toPath(), Paths.get(PhoneApplication.media.path(output)), StandardCopyOption.REPLACE_EXISTING);
			answer(Activity.RESULT_OK, null);
		} else if (!pick && MediaStore.ACTION_VIDEO_CAPTURE.equals(action)) {
			File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
			camera.mkdirs();
			File video = new File(camera, "VID_" + System.currentTimeMillis() + file.getName().replaceAll("^[^.]*", ""));
			Files.copy(file.toPath(), video.toPath());
			answer(Activity.RESULT_OK, new Intent().setData(PhoneApplication.media.add(video, type != null ? type : "video/mp4")));
		} else {
			System.out.println("[no app asks to " + (pick ? "pick" : "capture") + " a file]");
		}
	}

	private void finish(int index) {
		boolean wasTop = index == stack.size() - 1;
		Entry gone = stack.remove(index);
		// The finishing activity is paused, stopped and destroyed before the one below restarts
		// and resumes. On Android the one below resumes first, and the finishing one is stopped
		// and destroyed after.
		destroy(gone, wasTop);
		Entry top = top();
		if (wasTop && top != null) {
			top.controller.restart();
			if (gone.requestCode >= 0) {
				ShadowActivity result = shadowOf(gone.activity());
				shadowOf(top.activity()).callOnActivityResult(gone.requestCode, result.getResultCode(), result.getResultIntent());
			}
			top.controller.resume();
			show();
		}
	}

	private static void destroy(Entry entry, boolean resumed) {
		if (resumed) {
			entry.controller.pause();
		}
		entry.controller.stop().destroy();
	}

	// ---- services ----

	private void processServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = service(intent);
			if (name == null) {
				continue;
			}
			ServiceController<? extends Service> controller = services.get(name);
			try {
				if (controller == null) {
					controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
					services.put(name, controller);
					System.out.println("[service " + name + " created]");
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// The start id counts the starts of all services together, and flags are always 0.
			// Android numbers start ids per service.
			controller.startCommand(0, ++serviceStarts);
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> controller = services.remove(service(intent));
			if (controller != null) {
				controller.destroy();
				System.out.println("[service " + service(intent) + " destroyed]");
			}
		}
	}

	private String service(Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		if (info == null) {
			System.out.println("[no service answers] " + intent);
			return null;
		}
		return info.serviceInfo.name;
	}

	// ---- the screen ----

	private List<Dialog> dialogs() {
		List<Dialog> showing = new ArrayList<Dialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				showing.add(dialog);
			}
		}
		return showing;
	}

	/** The windows on the screen, the lowest first. */
	private List<View> windows() {
		List<View> windows = new ArrayList<View>();
		if (top() != null) {
			windows.add(top().activity().getWindow().getDecorView());
		}
		for (Dialog dialog : dialogs()) {
			windows.add(dialog.getWindow().getDecorView());
		}
		return windows;
	}

	private View topWindow() {
		List<View> windows = windows();
		return windows.get(windows.size() - 1);
	}

	private void show() {
		StringBuilder screen = new StringBuilder();
		if (asker != null) {
			screen.append("== another app: ").append(asked.getAction()).append(asked.getType() != null ? " " + asked.getType() : "")
					.append(" (pick or capture answers it, back cancels) ==\n");
		} else if (top() != null) {
			screen.append("== ").append(top().activity().getClass().getSimpleName()).append(" ==\n");
			screen.append(Screen.dump(top().activity().getWindow().getDecorView()));
		}
		for (Dialog dialog : dialogs()) {
			screen.append("  [dialog]\n").append(Screen.dump(dialog.getWindow().getDecorView()));
		}
		if (!screen.toString().equals(shown)) {
			shown = screen.toString();
			System.out.print(shown);
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		for (Notification notification; (notification = ShadowPostingNotificationManager.POSTED.poll()) != null;) {
			System.out.println("[notification]" + (notification.tickerText != null ? " " + notification.tickerText : "")
					+ (shadowOf(notification).getContentTitle() != null ? " | " + shadowOf(notification).getContentTitle()
							+ " | " + shadowOf(notification).getContentText() : "")
					+ (notification.sound != null ? " | sound " + notification.sound : ""));
		}
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		if (sms.getLastSentTextMessageParams() != null) {
			System.out.println("[sms to " + sms.getLastSentTextMessageParams().getDestinationAddress() + "] "
					+ sms.getLastSentTextMessageParams().getText());
			sms.clearLastSentTextMessageParams();
		}
		if (sms.getLastSentMultipartTextMessageParams() != null) {
			System.out.println("[sms to " + sms.getLastSentMultipartTextMessageParams().getDestinationAddress() + ", "
					+ sms.getLastSentMultipartTextMessageParams().getParts().size() + " parts] "
					+ String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
			sms.clearLastSentMultipartTextMessageParams();
		}
		boolean vibrates = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
		if (vibrates && !vibrating) {
			System.out.println("[vibrate]");
		}
		vibrating = vibrates;
		System.out.flush();
	}

	// ---- the user's actions ----

	private boolean execute(String line) throws Exception {
		String[] words = line.split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "";
		String[] args = rest.split("\\s+");
		if (words[0].equals("tap")) {
			View view = Screen.find(topWindow(), args[0], args.length > 1 ? Integer.parseInt(args[1]) : 1);
			if (view == null) {
				System.out.println("[nothing to tap: no visible " + rest + "]");
			} else {
				tap(view);
			}
		} else if (words[0].equals("press")) {
			View view = Screen.findText(topWindow(), rest);
			if (view == null) {
				System.out.println("[no button \"" + rest + "\" on the screen]");
			} else {
				view.performClick();
			}
		} else if (words[0].equals("type")) {
			String[] parts = rest.split(" ", 3);
			boolean numbered = parts.length == 3 && parts[1].matches("\\d+");
			View view = Screen.find(topWindow(), parts[0], numbered ? Integer.parseInt(parts[1]) : 1);
			String text = numbered ? parts[2] : rest.substring(parts[0].length()).trim();
			if (view instanceof EditText) {
				// The whole text is set in one change, with no key events or input method. Text
				// watchers see a single edit rather than one per typed character as on a phone.
				view.requestFocus();
				((EditText) view).setText(text);
				((EditText) view).setSelection(text.length());
			} else {
				System.out.println("[no text field " + parts[0] + "]");
			}
		} else if (words[0].equals("back") && asker != null) {
			answer(Activity.RESULT_CANCELED, null);
		} else if (words[0].equals("back")) {
			key(KeyEvent.KEYCODE_BACK);
		} else if (words[0].equals("pick") || words[0].equals("capture")) {
			media(words[0].equals("pick"), new File(rest).getAbsoluteFile());
		} else if (words[0].equals("search")) {
			key(KeyEvent.KEYCODE_SEARCH);
			// the Android before 5.0 that the manifest targets ends the search key in the top
			// activity's onSearchRequested (PhoneWindow's default search); the framework here no
			// longer does, so the phone does it
			if (dialogs().isEmpty()) {
				top().activity().onSearchRequested();
			}
		} else if (words[0].equals("scroll")) {
			View view = Screen.find(topWindow(), args[0], 1);
			if (view instanceof AbsListView) {
				scrollToTop((AbsListView) view);
			} else {
				System.out.println("[no list " + args[0] + "]");
			}
		} else if (words[0].equals("wait")) {
			long end = System.currentTimeMillis() + (long) (Double.parseDouble(rest) * 1000);
			while (System.currentTimeMillis() < end && !stack.isEmpty()) {
				settle();
				Thread.sleep(50);
			}
		} else if (words[0].equals("shot")) {
			File file = new File("target/shots", System.getProperty("phone.device", "a") + "-" + (++shots) + ".png");
			Screen.shot(windows(), file);
			System.out.println("[shot] " + file.getPath());
		} else if (words[0].equals("contact")) {
			PhoneApplication.contacts.add(rest);
			String contactsFile = System.getProperty("phone.contacts", "");
			if (contactsFile.length() > 0) {
				Files.write(Paths.get(contactsFile), (rest + "\n").getBytes("UTF-8"), StandardOpenOption.APPEND);
			}
		} else if (words[0].equals("quit")) {
			return false;
		} else {
			System.out.println("[unknown command] " + line);
		}
		return true;
	}

	/** A finger on the view: the first clickable view from it up, or the list row it lies in. */
	private static void tap(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable() || v.hasOnClickListeners()) {
				// performClick runs the click handling without any touch events. OnTouchListeners
				// and the pressed state that a finger on Android would produce are not seen.
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
	}

	/** A key pressed and let go, given to the top window as the phone's input system gives it. */
	private void key(int code) {
		View window = topWindow();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** A finger dragging the list down until its first row shows, then lifting. */
	private void scrollToTop(AbsListView list) {
		float x = list.getWidth() / 2f;
		long downTime = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int step = 1; step <= 20 && (step < 10 || list.getFirstVisiblePosition() > 0); step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + step * 400, MotionEvent.ACTION_MOVE, x, 10 + step * 20, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 8500, MotionEvent.ACTION_UP, x, 210, 0));
	}
}
