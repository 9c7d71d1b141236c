package phone;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

/** Stand-in for the phone's status bar: every notification posted is kept for the screen to show. */
@Implements(NotificationManager.class)
public class ShadowPostingNotificationManager extends ShadowNotificationManager {
	static final Queue<Notification> POSTED = new ConcurrentLinkedQueue<Notification>();

	@Implementation
	@Override
	protected void notify(String tag, int id, Notification notification) {
		// Repeats of one tag and id are all kept here; Android replaces the earlier one.
		POSTED.add(notification);
		super.notify(tag, id, notification);
	}
}
