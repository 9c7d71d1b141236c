/*
 * Registers for content changes but ignores every notification.
 */
package com.welsanix.observer;

import android.database.ContentObserver;
import android.os.Handler;

public class MessageObserver extends ContentObserver {

	public MessageObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
	}

}
