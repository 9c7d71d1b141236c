package phone;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Stand-in for the Android before 5.0 that the manifest targets: an implicit service intent is
 * allowed there (only later versions refuse it), so it is refused only for a target of 21 and up.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowOldContextImpl extends ShadowContextImpl {
	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
