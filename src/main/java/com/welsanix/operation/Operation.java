/*
 * Base for operations that run doSomethingExpensive on a new thread or on a Timer thread, after a
 * delay or repeatedly. Results are reported to an EventHandler as messages carrying the error code
 * and a result object. errorCode starts at ORIGINAL_ERRORCODE, which FileOperation treats as no
 * error.
 */
package com.welsanix.operation;

import android.content.Context;
import android.os.Message;

import com.welsanix.events.EventModel;
import com.welsanix.handle.EventHandler;

import java.util.Timer;
import java.util.TimerTask;

public abstract class Operation implements IOperation {
	protected Context context;

	protected EventHandler mHandler;

	private Thread thread;

	private Timer timer;

	public static final int ORIGINAL_ERRORCODE = -99999;

	public Operation(Context context, EventHandler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
		errorCode = ORIGINAL_ERRORCODE;
	}

	protected int errorCode;

	protected Object resultObj;

	protected abstract void doSomethingExpensive();

	/**
	 * A new TimerTask for each timed excute call, since a TimerTask can be scheduled only once.
	 */
	TimerTask task() {
		return new TimerTask() {
			public void run() {
				doSomethingExpensive();
			}
		};
	}

	@Override
	public void excute() {
		// Each call starts its own thread, which stop does not affect.
		thread = new Thread() {
			public void run() {
				doSomethingExpensive();
			}
		};
		thread.start();
	}

	@Override
	public void excute(long delay) {
		if (timer == null) {
			timer = new Timer();
		}
		// Repeated calls share one Timer thread, so their tasks run one after another.
		timer.schedule(task(), delay);
	}

	@Override
	public void excute(long delay, long period) {
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(task(), delay, period);
	}

	@Override
	public void stop() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer takes no more tasks, so the next timed run makes a new one.
			timer = null;
		}
	}

	protected void causeEvent(int event, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = event;
			EventModel eventModel = new EventModel();
			// Carries errorCode as it is at the time of the call, so it must be set before
			// causeEvent is called.
			eventModel.errorCode = errorCode;
			eventModel.resultObj = object;
			msg.obj = eventModel;
			mHandler.sendMessage(msg);
		}
	}
}
