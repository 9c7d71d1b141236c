/*
 * Base for file transfer posts. It first waits for a transfer slot from the shared
 * FileTransferManager, then runs the single request/response round once for each remaining batch.
 * breakPost stops further batches; it is set by cancel, by an interrupt while waiting, or by a
 * failure reply. doFinal returns the slot if one was taken, records success or failure on the
 * conversation, and posts an update event.
 */
package com.welsanix.operation;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.enums.ConversationEnums.Status;
import com.welsanix.database.enums.ConversationEnums.UpdateSpecify;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.FileTransferManager;
import com.welsanix.util.ConversationUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class FileOperation extends HttpPostOperation {
	private static String TAG = "FileOperation";
	protected static final long SLEEP_TIME_GETTRANSFER = 5000;
	protected int currentProcessNum;  //从1开始计数。
	protected int totalProcessNum;//从1开始计数。大小可比currentProcess大。
	protected boolean breakPost; //是否当前批次处理不成功也不继续下一批次
	protected boolean transfered; //是否已经使用过线程
	protected ConversationModel conversation; //用于记录最高信息的状态。

	protected ConversationUtil conversationUtil;
	protected FileTransferManager fileTransferManager;

	public FileOperation(Context context, EventHandler mHandler) {
		super(context, mHandler);
		conversationUtil = new ConversationUtil(context);
		breakPost = false;
		fileTransferManager = ((FengxinApplication) context
				.getApplicationContext()).getFileTransferManager();
		transfered = false;
		totalProcessNum = 1; // 默认仅上传一套。
	}

	/**
	 * 重写上传文件http操作
	 * 原有操作为仅请求和提交一次
	 * 此处更改*totalProcessNum*次
	 */
	@Override
	protected void httpOperation() throws UnknownHostException,
			SocketTimeoutException, IOException {
		// Polls every 5 seconds until a slot is given or cancel() sets breakPost; an interrupt
		// stops as a cancel does, so doFinal marks the unposted batches failed.
		while (!breakPost) {
			transfered = fileTransferManager.getNewTransfer();
			if (transfered) {
				break;
			}
			try {
				Thread.sleep(SLEEP_TIME_GETTRANSFER);
			} catch (InterruptedException e) {
				breakPost = true;
				return;
			}
		}
		// Skips posting when the counters are out of range, for example current 3 with total 2.
		if (currentProcessNum < 0 || totalProcessNum <= 0
				|| currentProcessNum > totalProcessNum) {
			return;
		}
		// The loop posts (total minus current) times and raises current before each post: with
		// current 1 and total 3, i takes 1 and 2, so there are two posts and current ends at 3.
		for (int i = currentProcessNum; i < totalProcessNum; i++) {
			if (breakPost) {
				return;
			}
			currentProcessNum++;
			OnceHttpOp();
		}
	};

	/**
	 * Marks the conversation failed at once and notifies listeners; a second call does nothing
	 * because breakPost is already set.
	 */
	public  void cancel(){
		if(!breakPost){
			breakPost = true;
			if(conversation!=null){
				conversation.setStatus(Status.fail.getValue());
				causeUpdateConversationEvent();
				conversationUtil.updateConversation(conversation, UpdateSpecify.status);
			}
		}
	}
	@Override
	protected void doFinal(){
		if (transfered) {
			fileTransferManager.releaseTransfer();
		}
		if(conversation!=null){
			// Counts as success when no error code was set and the run was either not stopped or
			// had reached the last batch, for example stopped with current 3 of total 3.
			if(errorCode==ORIGINAL_ERRORCODE&&(!breakPost||(currentProcessNum==totalProcessNum))){
				conversation.setStatus(Status.success.getValue());
			}else{
				conversation.setStatus(Status.fail.getValue());
			}
			causeUpdateConversationEvent();
			conversationUtil.updateConversation(conversation, UpdateSpecify.status);
		}
	}
	protected void causeUpdateConversationEvent(){
		causeEvent(FengxinEvent.EVENT_CONVERSATION_UPDATE,conversation);
	}
	@Override
	protected void dealWithFailureResponse(){
		super.dealWithFailureResponse();
		// A failure reply also stops any further batches.
		breakPost = true;
	}
}
