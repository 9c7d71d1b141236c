package com.welsanix.database;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.welsanix.app.FengxinApplication;
import com.welsanix.http.HttpConnector;

import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import phone.ContactsProvider;
import server.MessagingServer;

/**
 * The device a test runs on: the phone's contacts provider (the stand-in), the messaging server
 * (the stand-in, on a free loopback port, when asked for), waiting while the app's threads work.
 * After the test it stops the application's timers and drops the shared database connection,
 * which DbAdapter keeps in static fields that outlive a Robolectric test.
 */
public class Device extends ExternalResource {
	public ContactsProvider contacts;
	public MessagingServer server;
	public FengxinApplication app;

	@Override
	protected void before() {
		app = (FengxinApplication) RuntimeEnvironment.getApplication();
		contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/** Starts the server and points the app at it. */
	public MessagingServer server() throws Exception {
		server = MessagingServer.start(0, Files.createTempDirectory("server").toFile());
		System.setProperty(HttpConnector.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
		return server;
	}

	public void deviceId(String deviceId) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
	}

	/** Runs the main looper while the app's threads work, until the condition holds. */
	public void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Override
	protected void after() {
		app.onTerminate();
		if (server != null) {
			server.stop();
		}
		if (DbAdapter.mDb != null) {
			DbAdapter.mDbHelper.close();
		}
		DbAdapter.mDb = null;
		DbAdapter.mDbHelper = null;
	}
}
