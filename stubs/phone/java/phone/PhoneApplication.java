package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.welsanix.app.FengxinApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stand-in for what the phone sets up before an installed app's Application.onCreate: the device
 * id (fixed per device name), the manifest's permissions granted at install, storage that lasts
 * between starts of the same device (the app's databases and files, and the SD card, kept under
 * {@code phone.storage}/{@code phone.device}), the contacts provider with the contacts file
 * {@code phone.contacts}, and the media store. Then the app's own FengxinApplication starts.
 */
public class PhoneApplication extends FengxinApplication {
	public static ContactsProvider contacts;
	public static MediaProvider media;

	@Override
	public void onCreate() {
		String device = System.getProperty("phone.device", "a");
		File storage = new File(System.getProperty("phone.storage", "target/devices"), device).getAbsoluteFile();
		try {
			File dataDir = new File(getApplicationInfo().dataDir);
			for (String dir : new String[] { "databases", "files", "shared_prefs" }) {
				File kept = new File(storage, dir);
				kept.mkdirs();
				File link = new File(dataDir, dir);
				link.delete();
				Files.createSymbolicLink(link.toPath(), kept.toPath());
			}
			File sdcard = new File(storage, "sdcard");
			sdcard.mkdirs();
			ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

			shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDeviceId(deviceId(device));
			shadowOf(this).grantPermissions(getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions);

			contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
			media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
			String contactsFile = System.getProperty("phone.contacts", "");
			if (contactsFile.length() > 0) {
				contacts.load(new File(contactsFile));
			}
		} catch (IOException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}

	/** The same 15-digit id each time for the same device name. */
	static String deviceId(String device) {
		// A real IMEI's last digit is a Luhn check digit; this one is not chosen by that check, so
		// an app that validates it may reject it.
		return String.format("86%013d", (device.hashCode() & 0x7fffffffL) * 1000003L % 10000000000000L);
	}
}
