package phone;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/** Stand-in for the phone's process end: the app killing its own process ends the run. */
@Implements(Process.class)
public class ShadowEndingProcess extends ShadowProcess {
	@Implementation
	protected static void killProcess(int pid) {
		// Android also kills other pids; this stub ignores them.
		if (pid == Process.myPid()) {
			System.exit(0);
		}
	}
}
