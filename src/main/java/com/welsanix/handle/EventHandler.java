/*
 * Turns each Android Message into a FengxinEvent, with what as its type, and passes it to the
 * bound activity's updateUI on this handler's thread.
 */
package com.welsanix.handle;

import android.os.Handler;
import android.os.Message;

import com.welsanix.BaseActivity;
import com.welsanix.events.EventModel;
import com.welsanix.events.FengxinEvent;

/**
 * 异步回调信息处理过程Handler Activity耦合EventHandler
 * 
 */
public class EventHandler extends Handler {

	private BaseActivity activity;

	public EventHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		FengxinEvent event = new FengxinEvent();
		event.type = msg.what;
		// Other obj values are dropped, leaving the default EventModel with errorCode 0 and
		// resultObj null.
		if (msg.obj instanceof EventModel) {
			event.eventModel = (EventModel) msg.obj;
		}
		activity.updateUI(event);
	}

	public BaseActivity getActivity() {
		return activity;
	}
}
