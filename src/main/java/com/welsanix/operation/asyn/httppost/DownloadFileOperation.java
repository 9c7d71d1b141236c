/*
 * Downloads a conversation's attachment or thumbnail to local storage, chosen by downloadType, and
 * keeps the conversation row and listeners up to date. The caller sets conversation and
 * downloadType before doSomethingExpensive runs. Thumbnails are tried up to
 * Constants.MAXTIMES_DOWNLOADTHUMB times with a pause after each try. Attachments first wait for
 * the fileTransferManager to grant a transfer, then call download repeatedly until the file on
 * disk reaches the server-reported size, counting progress steps. doFinal handles thumbnails here
 * and leaves attachments to the base class.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;
import android.util.Log;

import com.welsanix.constants.Constants;
import com.welsanix.constants.OperationConstants;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.http.DownloadFile;
import com.welsanix.operation.FileOperation;
import com.welsanix.util.ConversationUtil;
import com.welsanix.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFileOperation extends FileOperation {
	
	private static final String TAG = "DownloadFileOperation";
	
	private DownloadFileType downloadType;
	
	private String fileSavePath;
	
	private ConversationUtil conversationUtil;

	public DownloadFileOperation(Context context, EventHandler handler) {
		super(context, handler);
		
		conversationUtil = new ConversationUtil(context);
	}

	@Override
	public void doSomethingExpensive() {
		try {
			// A conversation without a database id cannot be updated, so
			// CLIENT_ERROR_CONVERSATIONNOTEXISTS is set.
			if (conversation == null || conversation.getId() == 0) {
				errorCode = OperationConstants.CLIENT_ERROR_CONVERSATIONNOTEXISTS;
				return;
			}
			// The conversation keeps a reference to this operation and is set as the result
			// object.
			conversation.setFileOperation(this);
			resultObj = conversation;
			
			// A null downloadType downloads nothing and goes straight to doFinal.
			if (DownloadFileType.file == downloadType) {
				downloadFile();
			} else if (DownloadFileType.thumb == downloadType) {
				downloadThumb();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

		// Reached after either download or a caught exception; the early return above skips it.
		doFinal();
	}
	
	private void downloadThumb() {
		String downloadUrl = conversation.getThumbUrl();
		URL url = null;
		try {
			url = new URL(downloadUrl);
		} catch (MalformedURLException e) {
			errorCode = OperationConstants.CLIENT_ERROR_MALFORMEDURLEXCEPTION;
			return;
		}
		DownloadFile downloadFile = new DownloadFile(url);
		// 同一次接收的多个缩略图可能在同一毫秒开始下载，文件名带上会话 id 各得一个文件
		String myFileName = conversation.getId() + "-" + FileUtil.photoName();
		File myFilePath = new File(FileUtil.saveThumbPath(context), myFileName);
		// The size is read once; -1 means it could not be had, and then each attempt only sleeps.
		int fileSize = downloadFile.fileSize();
		int retryTimes = 0;
		boolean downloadSuccess = false;
		while (retryTimes < Constants.MAXTIMES_DOWNLOADTHUMB && !downloadSuccess) {
			retryTimes++;
			if (fileSize != -1)
				while (myFilePath.length() < fileSize) {
					try {
						downloadFile.download(myFilePath.getAbsolutePath(), fileSize);
						conversation.setThumbPath(FileUtil.thumbRelativePath(context, myFilePath.getAbsolutePath()));
						if (myFilePath.length() == fileSize) {
							downloadSuccess = true;
							// 重试成功时清掉先前失败留下的 107
							errorCode = ORIGINAL_ERRORCODE;
							conversation.setStatus(ConversationEnums.Status.thumbSuccess.getValue());
						}
						conversationUtil.updateConversation(conversation, ConversationEnums.UpdateSpecify.thumbGenerated);
						
					} catch (IOException e) {
						errorCode = 107;
						// leave the inner loop so the outer loop can retry
						break;
					}
				}
			try {
				// The pause follows every attempt, including a successful last one.
				Thread.sleep(Constants.PERIODTIME_DOWNLOADTHUMB);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void downloadFile() {
		String downloadUrl = conversation.getFileUrl();
		URL url = null;
		try {
			url = new URL(downloadUrl);
		} catch (MalformedURLException e) {
			errorCode = OperationConstants.CLIENT_ERROR_MALFORMEDURLEXCEPTION;
			return;
		}
		DownloadFile downloadFile = new DownloadFile(url);
		// The conversation id prefix keeps names apart for different conversations.
		String myFileName = conversation.getId() + "-" + FileUtil.fileName(downloadUrl);
		File myFilePath = null;
		String filePath = conversation.getFilePath();
		// A file already at the stored path is reused, so its length counts toward the starting
		// progress.
		if (filePath != null && new File(filePath).exists()) {
			myFilePath = new File(filePath);
		} else {
			myFilePath = new File(FileUtil.saveFilePath(context), myFileName);
		}
		
		conversation.setFilePath(myFilePath.getAbsolutePath());
		// The row is marked doing and listeners are told before the size is queried.
		conversation.setStatus(ConversationEnums.Status.doing.getValue());
		conversationUtil.updateConversation(conversation, ConversationEnums.UpdateSpecify.status);
		causeEvent(FengxinEvent.EVENT_CONVERSATION_UPDATE, conversation);

		int fileSize = downloadFile.fileSize();
		// Both counts come from FileUtil; currentProcessNum then rises by one per download call.
		totalProcessNum = FileUtil.totalProcessNum(fileSize);
		currentProcessNum = FileUtil.currentProcessNum(myFilePath.length());
		if (fileSize != -1) {
			// Waits in 5-second steps until the transfer manager grants a new transfer or the
			// operation is stopped; an interrupt stops it as a cancel does.
			while ((!breakPost && !(transfered = fileTransferManager.getNewTransfer()))) {
				try {
					Thread.sleep(SLEEP_TIME_GETTRANSFER);
				} catch (InterruptedException e) {
					breakPost = true;
					return;
				}
			}
			// breakPost is checked between calls, so a cancel takes effect after the current call
			// returns.
			while (!breakPost && myFilePath.length() < fileSize) {
				currentProcessNum++;
				try {
					downloadFile.download(myFilePath.getAbsolutePath(),	fileSize);
					conversation.setCurrentProcessNum(currentProcessNum);
					conversation.setTotalProcessNum(totalProcessNum);
					// A complete file marks the conversation successful and is scanned via
					// FileUtil.scanOneFile.
					if (myFilePath.length() == fileSize) {
						conversation.setStatus(ConversationEnums.Status.success.getValue());
						FileUtil.scanOneFile(context, conversation.getFilePath());
					}
					conversationUtil.updateConversation(conversation, ConversationEnums.UpdateSpecify.upPrcoessNum);
					causeEvent(FengxinEvent.EVENT_CONVERSATION_UPDATE, conversation);
					
				} catch (IOException e) {
					// Any IOException ends the download with 107; no retry happens here.
					errorCode = 107;
					return;
				}
			}
		} else {
			// 取不到大小（服务器不可达）时下载失败，行上可以再次下载
			errorCode = 107;
		}
	}

	@Override
	protected void doFinal() {
		// 缩略图不决定附件的状态：附件仍待在行上下载，缩略图没有下载成功时为 thumbfail
		if (DownloadFileType.thumb == downloadType) {
			// A successful thumbnail sets thumbSuccess, so only a conversation still in
			// prepareReceiving becomes thumbfail.
			if (ConversationEnums.Status.prepareReceiving.getValue() == conversation.getStatus()) {
				conversation.setStatus(ConversationEnums.Status.thumbfail.getValue());
				conversationUtil.updateConversation(conversation, ConversationEnums.UpdateSpecify.status);
			}
			causeUpdateConversationEvent();
		} else {
			super.doFinal();
		}
	}

	@Override
	protected void generateRequestForm() {
		
	}

	@Override
	protected void doBeforePostRequest() {
		
	}

	@Override
	protected void dealWithOKResponse() {
		
	}

	@Override
	protected void generateResponseForm() {
		
	}

	public void setConversation(ConversationModel conversation) {
		this.conversation = conversation;
	}

	public void setDownloadType(DownloadFileType downloadType) {
		this.downloadType = downloadType;
	}

	public enum DownloadFileType {
		file,
		thumb
	}
}
