package com.welsanix;

import android.app.Activity;
import android.os.Bundle;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.events.EventModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.util.activity.ActivityUtil;

/**
 * 
 * 项目名称：welsanix 类名称：BaseActivity 类描述： 所有activity继承此基类
 * 
 */
public class BaseActivity extends Activity {
	/**
	 * Created in onCreate, registered with the application in onStart and released in onDestroy;
	 * subclasses pass it to operations so results come back through updateUI.
	 */
	protected EventHandler handler;

	/***
	 * 描述：活动UI更新方法，收到新消息时显示通知，子Activity可覆盖实现各自的UI更新
	 * 
	 */
	public void updateUI(FengxinEvent e) {
		EventModel eventModel = e.eventModel;
		Object resultObj = eventModel.resultObj;
		// Only the quick reply event is handled here; other types are left to subclasses, which call
		// super first to keep the notification.
		switch (e.type) {
		case FengxinEvent.EVENT_LOCOP_QUICKREPLY: {
			if (resultObj instanceof ConversationModel) {
				ActivityUtil.showMessageNotification(this, (ConversationModel) resultObj);
			}
			break;
		}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onStart, which registers this handler; subclasses using handler must
		// call super.onCreate first.
		handler = new EventHandler(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		((FengxinApplication) getApplication()).registerMessageListener(handler);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((FengxinApplication) getApplication()).unRegisterMessageListener(handler);
	}

	public EventHandler getHandler() {
		return this.handler;
	}

}
