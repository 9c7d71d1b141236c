/*
 * Drives registration under Robolectric, from the register form and from the start-up check, and
 * checks both the profile the app stores and the record the server keeps. The Device rule starts a
 * messaging server on a loopback port and sets the telephony device id the app reports. It also
 * runs the main looper in waitFor while the app's operation threads work. Server state is read or
 * written directly by posting JsonRequest forms through HttpConnector, so each test that touches
 * the server calls device.server() first.
 */
package com.welsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welsanix.database.Device;
import com.welsanix.database.PersonalAdapter;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.http.HttpConnector;
import com.welsanix.operation.form.request.AddFriendRequestForm;
import com.welsanix.operation.form.request.GetUserInfoByDeviceIdRequestForm;
import com.welsanix.operation.form.request.RegisterRequestForm;
import com.welsanix.operation.form.response.GetUserInfoByDeviceIdResponseForm;
import com.welsanix.operation.form.response.RegisterResponseForm;
import com.welsanix.request.json.JsonRequest;
import com.welsanix.util.FavirateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Registering a device with the server, and restoring a device the server knows. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	/**
	 * Runs around every test: it hands out the application and, afterwards, cancels timers, stops
	 * operation threads and drops the static database connection.
	 */
	@Rule
	public Device device = new Device();

	/**
	 * The click only starts the registration, so callers must wait on the returned activity before
	 * asserting anything.
	 */
	private RegisterActivity register(String username, String phone) {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editTxtUsername)).setText(username);
		((EditText) activity.findViewById(R.id.editTxtPhone)).setText(phone);
		activity.findViewById(R.id.btnRegister).performClick();
		return activity;
	}

	@Test
	public void registeringStoresTheProfileAndOpensTheMainScreen() throws Exception {
		device.server();
		// The lookup at the end asks the server by this same id, so the two must match.
		device.deviceId("860000000000001");
		final RegisterActivity activity = register("张三", "13800000001");
		// peek leaves the intent queued, so the next line can still take it with
		// getNextStartedActivity.
		device.waitFor("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(FavirateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		PersonalModel personal = new PersonalAdapter(activity).getPersonal();
		assertEquals("张三", personal.getUsername());
		assertEquals("13800000001", personal.getPhone());
		GetUserInfoByDeviceIdRequestForm lookup = new GetUserInfoByDeviceIdRequestForm(activity);
		lookup.setDeviceId("860000000000001");
		// Reads the server's record directly rather than through the app, so the check covers what
		// was actually sent.
		GetUserInfoByDeviceIdResponseForm known = new GetUserInfoByDeviceIdResponseForm(HttpConnector.post(new JsonRequest(lookup)));
		assertEquals(personal.getUuid(), known.getUuid());
		assertEquals("张三", known.getUsername());
	}

	@Test
	public void aRecreatedPageKeepsTheProcessAndWhatWasTyped() {
		ActivityController<RegisterActivity> page = Robolectric.buildActivity(RegisterActivity.class).setup();
		((EditText) page.get().findViewById(R.id.editTxtUsername)).setText("张三");
		// recreate tears the activity down and builds a new one under the same controller, so the
		// typed name must come back from the saved state.
		page.recreate();
		assertEquals("张三", ((EditText) page.get().findViewById(R.id.editTxtUsername)).getText().toString());
	}

	@Test
	public void anEmptyUsernameIsRefused() throws Exception {
		device.server();
		final RegisterActivity activity = register("", "13800000001");
		// The test waits until the button is enabled again and takes that as the end of the
		// attempt, before checking the toast, the absent next screen and the absent profile.
		device.waitFor("the button back", () -> activity.findViewById(R.id.btnRegister).isEnabled());
		assertEquals(activity.getText(R.string.registerFailed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(new PersonalAdapter(activity).getPersonal());
		assertTrue(device.app.isNoPersonalRecord());
	}

	@Test
	public void aKnownDeviceWithWipedStorageIsRestored() throws Exception {
		device.server();
		// The friend is registered on a second device id, so it is a separate server user.
		RegisterRequestForm friend = new RegisterRequestForm(device.app);
		friend.setDeviceId("860000000000002");
		friend.setUsername("李四");
		friend.setMobilePhone("13800000002");
		friend.setEmail("lisi@example.com");
		String friendUuid = new RegisterResponseForm(HttpConnector.post(new JsonRequest(friend))).getUuid();
		RegisterRequestForm me = new RegisterRequestForm(device.app);
		me.setDeviceId("860000000000001");
		me.setUsername("张三");
		String myUuid = new RegisterResponseForm(HttpConnector.post(new JsonRequest(me))).getUuid();
		// The friendship is made on the server only; nothing about it is stored on this device
		// yet.
		AddFriendRequestForm addFriend = new AddFriendRequestForm(device.app);
		addFriend.setDeviceId("860000000000001");
		addFriend.setUuid(myUuid);
		addFriend.setFriendUuid(friendUuid);
		HttpConnector.post(new JsonRequest(addFriend));

		// The device id is switched to the registered one only now, so CheckActivity finds a known
		// device with no local profile and restores it.
		device.deviceId("860000000000001");
		final CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
		device.waitFor("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(FavirateActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(myUuid, new PersonalAdapter(activity).getPersonal().getUuid());
		// The friend must come back from the server as a local favirate.
		assertNotNull("the friend compared back", new FavirateUtil(activity).getFavirateByUuid(friendUuid));
	}
}
