/*
 * A started service that, for as long as it runs, watches the contacts provider and passes change
 * notifications to a ContactObserver. The observer is created in onCreate with a null Handler and
 * this service as its context, and is registered for the contacts URI and all URIs beneath it.
 * onDestroy unregisters that same instance.
 */
package com.welsanix.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.welsanix.observer.ContactObserver;

/**
 * 观察者程序,目前只按照联系人来观察.
 * <uses-permission
 * android:name="android.permission.READ_CONTACTS" />
 */
public class FengxinObserverService extends Service {

	private ContactObserver contactObserver;

	/**
	 * Returning null means the service cannot be bound and only runs when started.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ContentResolver resolver = getContentResolver();

		// 1、创建数据库内容观察者实例
		contactObserver = new ContactObserver(null, this);

		// 2、注册数据库内容观察者
		/*
		 * 第一个参数：内容提供者的URI 代表调用者想观察的URI
		 * 第二个参数：是否同时监听该URI的子URI
		 * 第三个参数：数据库内容观察者实例
		 */
		resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI,
				true, contactObserver);
	}

	/**
	 * Unregisters the instance created in onCreate, so contact changes stop reaching it once the
	 * service ends.
	 */
	public void onDestroy() {

		// 3、不需要监听时，则注销数据观察者
		getContentResolver().unregisterContentObserver(contactObserver);
		super.onDestroy();
	}
}
