/*
 * Application subclass that, on process start, builds shared state (message queue, data adapters,
 * the in-memory contact store and background tasks), loads the signed-in user's record and version
 * info, then schedules one-off operations and starts the periodic tasks. onCreate runs these in a
 * fixed order: objects are created before the user record is read through personalAdapter, and the
 * adapters are nulled only after the steps that use them. onTerminate stops the periodic tasks,
 * stops the contact service if it was started, and clears the message queue. Other components
 * reach the shared objects through the getters and register event handlers on two of the tasks.
 */
package com.welsanix.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welsanix.constants.Constants;
import com.welsanix.database.FavirateAdapter;
import com.welsanix.database.PersonalAdapter;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.FileTransferManager;
import com.welsanix.model.MessageQueue;
import com.welsanix.operation.asyn.httppost.IsSystemUsersOperation;
import com.welsanix.operation.asyn.httppost.RecommendOperation;
import com.welsanix.operation.asyn.nonhttppost.ContactFavirateUpdateOperation;
import com.welsanix.operation.asyn.nonhttppost.DealWrongStatusConversationOperation;
import com.welsanix.task.FavirateChangeTask;
import com.welsanix.task.GetMessageTask;
import com.welsanix.task.ReceiveMessagesTask;
import com.welsanix.task.UpdateUnknowFavirateTask;

/**
 * 凤信客户端全局操作类 全局变量：用户信息、版本信息等；启动并管理全局任务：获取消息、检测消息队列、更新好友信息等
 */
public class FengxinApplication extends Application {
	private PersonalModel				personal;			// 当前登陆用户信息
	/**
	 * True only when the database had no user record at startup, in which case personal holds an
	 * empty placeholder model.
	 */
	private boolean								noPersonalRecord;	// 数据库中是否不存在用户记录

	
	private String							versionName;
	private int								versionCode;


	private FaviratesInfoInMemStore faviratesInMemStore;// 好友内存容器

	private PersonalAdapter				personalAdapter;
	private FavirateAdapter				favirateAdapter;

	private GetMessageTask					getMessageTask;					// 初始化用于获取服务器信息的任务
	private ReceiveMessagesTask					receiveMsgTask;					// 初始化用于检测消息队列的任务
	private MessageQueue						messageQueue;						// 消息队列
	
	private FavirateChangeTask favirateChangeTask;// 更新好友id信息任务，如添加好友、修改好友
	private UpdateUnknowFavirateTask unknowFavirateUpdateTask;// 更新unknow好友信息任务
	
	private FileTransferManager fileTransferManager;//文件传输管理类

	private Intent		intentObserverService;// 通讯录服务
	
	
	// 在启动的时候执行的任务
	private void tasksBeforeStart(){
		//处理状态异常的会话
		new DealWrongStatusConversationOperation(this,null).excute();
	}
	
	//延时启动
	private void delayTasks(){
		//更新联系人
		updateContact(5000);
		//更新是否系统用户
		new IsSystemUsersOperation(this,null).excute(10000);
		//更新推荐好友
		new RecommendOperation(this,null).excute(120000);
	}

	// 初始化全局变量
	private void initParam() {
		// 消息队列相关变量
		messageQueue = new MessageQueue();
		personalAdapter = new PersonalAdapter(this);
		favirateAdapter = new FavirateAdapter(this);
		// Construction queries the database synchronously, so onCreate waits until all five
		// contact columns are loaded.
		faviratesInMemStore = new FaviratesInfoInMemStore(this);
		getMessageTask = new GetMessageTask(this);// 获取消息任务
		// The receive task gets the same queue instance that getMessageQueue returns.
		receiveMsgTask = new ReceiveMessagesTask(this,messageQueue);// 检测消息队列任务
		favirateChangeTask = new FavirateChangeTask(this);
		unknowFavirateUpdateTask = new UpdateUnknowFavirateTask(this);
		
		fileTransferManager =  FileTransferManager.getInstance();
	}

	// 初始化用户信息
	private void initPersonalInfo() {
		// Relies on personalAdapter from initParam, which must run first.
		personal = personalAdapter.getPersonal();// 用户信息信息

		if (null == personal) {
			noPersonalRecord = true;
			Log.d("fengxin application create:", "personal null");
			personal = new PersonalModel();
		} 
		
		// The device id is set on the loaded model and on the placeholder alike.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(FengxinApplication.TELEPHONY_SERVICE);
		personal.setDeviceId(tm.getDeviceId());
		
	}

	// 清理资源
	private void destroyUnnecessary() {
		// After this runs at the end of onCreate, getFavirateAdapter returns null.
		personalAdapter = null;
		favirateAdapter = null;
	}

	// 启动任务
	private void startTasks() {
		getMessageTask.excute(Constants.GETMESSAGETASK_DELAY,Constants.GETMESSAGETASK_PERIOD);
		receiveMsgTask.excute(5000,100);
		favirateChangeTask.excute(5000,100);
		unknowFavirateUpdateTask.excute(5000,1000);
	}

	/**
	 * 退出整个应用，释放必要资源
	 */
	private void exitApplication() {
		// Each task is stopped and nulled under a null check, so a second call skips tasks already
		// released.
		if (null != getMessageTask) {
			getMessageTask.stop();
			getMessageTask = null;
		}

		if (null != receiveMsgTask) {
			receiveMsgTask.stop();
			receiveMsgTask = null;
		}

		if (null != favirateChangeTask) {
			favirateChangeTask.stop();
			favirateChangeTask = null;
		}
		
		if (null != unknowFavirateUpdateTask) {
			unknowFavirateUpdateTask.stop();
			unknowFavirateUpdateTask = null;
		}
		
		unRegisterServices();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initParam();
		initPersonalInfo();
		// 获取客户端版本信息
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			// If the package lookup fails, versionCode stays 0 and versionName stays null.
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tasksBeforeStart();
		//需要立即加载的线程及延迟加载的线程
		delayTasks();
		
		registerServices();
		startTasks();
		// Kept last so that initPersonalInfo has already used personalAdapter before it is nulled.
		destroyUnnecessary();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		exitApplication();
		// The queue is cleared after exitApplication, once the receive task has been stopped.
		getMessageQueue().clear();
		 
		personal = null;
	}

	public void registerContactService() {
		// The null check means repeated calls start the observer service only once.
		if (null == intentObserverService) {
			intentObserverService = new Intent("com.welsanix.service.OBSERVERSERVICE");
			startService(intentObserverService);
		}
	}

	private void unRegisterContactService() {
		if (null != intentObserverService) {
			stopService(intentObserverService);
		}
	}

	private void registerServices() {
	}

	private void unRegisterServices() {
		this.unRegisterContactService();
	}

	public PersonalModel getPersonal() {
		return personal;
	}

	public void setPersonal(PersonalModel personal) {
		this.personal = personal;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public MessageQueue getMessageQueue() {
		return messageQueue;
	}

	public FavirateAdapter getFavirateAdapter() {
		return favirateAdapter;
	}

	private void updateContact(long delay) {
		ContactFavirateUpdateOperation contactUpdateOp = new ContactFavirateUpdateOperation(
				this, null);
		// The delay is passed straight to the operation; delayTasks passes 5000.
		contactUpdateOp.excute(delay);
	}

	public boolean isNoPersonalRecord() {
		return noPersonalRecord;
	}

	public void setNoPersonalRecord(boolean noPersonalRecord) {
		this.noPersonalRecord = noPersonalRecord;
	}

	public FaviratesInfoInMemStore getFaviratesInMemStore() {
		return faviratesInMemStore;
	}
	
	public void registerMessageListener(EventHandler hanler){
		// Usable only while receiveMsgTask exists, from onCreate until exitApplication nulls it.
		receiveMsgTask.setHandler(hanler);
	}
	

	public void unRegisterMessageListener(EventHandler hanler){
		receiveMsgTask.removeHandler(hanler);
	}
	
	public void registerFavirateListener(EventHandler hanler){
		// Usable only while favirateChangeTask exists, from onCreate until exitApplication nulls
		// it.
		favirateChangeTask.setHandler(hanler);
	}

	public FileTransferManager getFileTransferManager() {
		return fileTransferManager;
	}
	
	
}
