package phone;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Stand-in for the phone's SMS service, which Robolectric lacks: divides a text into the parts of
 * a multipart SMS, 160 characters in one SMS or 153 a part for ASCII text (GSM 7-bit), 70 or 67
 * for any other.
 */
@Implements(SmsManager.class)
public class ShadowDividingSmsManager extends ShadowSmsManager {
	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		// Android also fits é or £ in 160 characters; this stub does so only for ASCII.
		boolean ascii = text.chars().allMatch(c -> c < 128);
		int part = ascii ? 153 : 67;
		ArrayList<String> parts = new ArrayList<String>();
		if (text.length() <= (ascii ? 160 : 70)) {
			parts.add(text);
		} else {
			for (int i = 0; i < text.length(); i += part) {
				parts.add(text.substring(i, Math.min(text.length(), i + part)));
			}
		}
		return parts;
	}
}
