/*
 * Launches the check activity against a local port on which nothing listens, then waits for an
 * alert whose message is the connect-failed string.
 */
package com.welsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.welsanix.database.Device;
import com.welsanix.http.HttpConnector;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {
	@Rule
	public Device device = new Device();

	@Test
	public void launcherWithNoServerShowsConnectFailed() throws Exception {
		// Port 0 lets the system pick a free port. Closing the socket right after leaves that port
		// with no listener, so the app's connection is refused.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty(HttpConnector.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
		closed.close();

		CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
		AlertDialog dialog = null;
		// The connection fails off the main thread, so this polls up to 200 times at 25 ms, about
		// five seconds. Each pass idles the main looper so the dialog work posted to it gets to
		// run.
		for (int i = 0; i < 200 && dialog == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		}
		assertNotNull(dialog);
		assertEquals(activity.getText(R.string.contectFailed), shadowOf(dialog).getMessage());
	}
}
