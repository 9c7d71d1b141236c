/*
 * Single shared Handler that fans each incoming Message out to every registered listener, in
 * insertion order. Each listener gets its own new FengxinEvent with only type set from
 * Message.what, so Message.obj is not delivered.
 */
package com.welsanix.handle;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welsanix.events.FengxinEvent;
import com.welsanix.events.FengxinListener;
import com.welsanix.util.ActivityEnum;

import java.util.LinkedList;

/**
 * 异步回调信息处理过程Handler,单例
 * 
 */
public class FengxinEventHandler extends Handler {

	private static FengxinEventHandler handler;

	private LinkedList<FengxinListener> listeners = new LinkedList<FengxinListener>(); // 容器

	/**
	 * 单例handler，不同的Activity逻辑相同，每次添加不同的的listener，同一时间内只有一个activity在监听
	 * 
	 * @param activity
	 * @return
	 */
	public static FengxinEventHandler getInstance(ActivityEnum enums,
			Activity activity) {
		Log.d("EventHandler getInstance", "--");
		// Both arguments are ignored; the class lock keeps concurrent first calls from creating
		// two instances.
		synchronized (FengxinEventHandler.class) {
			if (handler == null) {
				handler = new FengxinEventHandler();
			}
		}
		return handler;
	}

	/**
	 * 添加一般监听器
	 * 
	 * @param listener
	 */
	public void addListener(FengxinListener listener) {
		listeners.add(listener);
	}

	/**
	 * 移除一般监听器
	 * 
	 * @param listener
	 * @return
	 */
	public boolean removeListener(FengxinListener listener) {
		return listeners.remove(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		// 状态改变 通知listener
		for (FengxinListener l : listeners) {
			// A separate event per listener keeps one listener's edits from reaching the next.
			// Listeners must not add or remove listeners inside performEvent, since the LinkedList
			// iterator would then throw ConcurrentModificationException.
			FengxinEvent event = new FengxinEvent();
			event.type = msg.what;
			l.performEvent(event);
		}
	}

	public LinkedList<FengxinListener> getListeners() {
		return listeners;
	}
}
