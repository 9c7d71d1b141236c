/*
 * Uploads a file message (photo, voice or other file) to a receiver in numbered chunks, keeping
 * its ConversationModel row and listeners in step. A new upload starts from setFilePath,
 * setMsgType and setReceiveUser, and creates and inserts a conversation. A resumed upload starts
 * from setConversation and restores the chunk counters and compress rate saved on that row. In
 * either case doBeforePostRequest validates the input, prepares a thumbnail and the file actually
 * sent, and passes that file's path to setPostFilePath. Each OK response records the server
 * message id, file URL and chunk progress.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.constants.Constants;
import com.welsanix.constants.OperationConstants;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.ReceiveUser;
import com.welsanix.operation.FileOperation;
import com.welsanix.operation.form.request.UploadFileRequestForm;
import com.welsanix.operation.form.response.UploadMessageResponseForm;
import com.welsanix.util.DateUtil;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.FileUtil;
import com.welsanix.util.StringsUtil;
import com.welsanix.util.ThumbUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

/**
 * 上传文件
 */
public class UploadFileOperation extends FileOperation {
	private static String TAG = "UploadFileOperation";
	/** 要发送实体的文件路径，目前包括：图片、普通文件、语音短信(录音机生成）*/
	private String filePath;
	/** 消息类型：语音、图片等*/
	private int msgType;
	/** 是否是新增*/
	private boolean newUpload;
	/**
	 * For a resumed upload this is replaced in doBeforePostRequest by the receiver looked up from
	 * the conversation's favirateId, so setReceiveUser matters only for new uploads.
	 */
	private ReceiveUser receiveUser;
	private FavirateUtil favirateUtil;
	/** 是否需要压缩*/
	private int compressRate;
	public UploadFileOperation(Context context, EventHandler handler) {
		super(context, handler);
		favirateUtil = new FavirateUtil(context);
		// Compression stays off unless setCompressRate changes it; a resumed upload takes the rate
		// stored on its conversation instead.
		compressRate = ConversationEnums.Compress.no.getValue();
	}

	@Override
	protected void doBeforePostRequest() {
		if(conversation != null){
			receiveUser = favirateUtil.getReceiveUser(conversation.getFavirateId(), true);
		}
		// Validation runs before any row is created, so a rejected new upload writes nothing to
		// the database.
		if(invalidUpload()){
			doNotPost = true;
		}else{
			if(!newUpload ){
				resumeUploadDoBeforeUpload();
			}else{
				newUploadDoBeforeUpload();
			}
			// Both branches end in checkploadCompressFile, which stores the absolute path of the
			// file to send as compressFile; that path, not filePath, is what goes to
			// setPostFilePath.
			setPostFilePath(conversation.getCompressFile());
		}
	}

	private void newUploadDoBeforeUpload() {
		File uploadFile = new File(filePath);
		// A new upload starts at chunk 0; the totalProcessNum written below is replaced by
		// checkploadCompressFile once the size of the file to send is known.
		currentProcessNum = 0;
		
		conversation = new ConversationModel();
		conversation.setFileOperation(this);
		resultObj = conversation;
		conversation.setFavirateId(receiveUser.getFavirateId());
		conversation.setTransferType(ConversationEnums.TransferType.send.getValue());
		conversation.setMsgType(msgType);
		conversation.setFilePath(filePath);
		conversation.setFileSize(uploadFile.length());
		conversation.setTime(DateUtil.currentDate());
		conversation.setReaded(ConversationEnums.Readed.readed.getValue());
		
		
		conversation.setCurrentProcessNum(0);
		conversation.setTotalProcessNum(totalProcessNum);
		conversation.setCompressRate(compressRate);
		
		// The random id is a temporary key. Insertion may replace it, and
		// EVENT_CONVERSATION_UPDATEID sends the old and new ids so listeners can match them.
		Random rand = new Random(); 
		long randId = rand.nextLong();
		conversation.setId(randId);
		
		// Only fengxin and phone receivers set sendType and status here. A fengxin receiver with a
		// non-empty uuid gets system, otherwise outersystem. A phone receiver's message is stored
		// as success and is not posted.
		if(receiveUser.getSendType() == ReceiveUser.SendType.fengxin){
			if(!StringsUtil.isEmpty(receiveUser.getUuid())){
				//发向系统内客户端用户
				conversation.setSendType(ConversationEnums.SendType.system
						.getValue());
			}else{
				//发向系统外客户端用户
				conversation.setSendType(ConversationEnums.SendType.outersystem
						.getValue());
			}
			conversation.setStatus(ConversationEnums.Status.doing.getValue());
		}else if(receiveUser.getSendType() == ReceiveUser.SendType.phone){
			conversation.setSendType(ConversationEnums.SendType.client
					.getValue());
			conversation.setStatus(ConversationEnums.Status.success
					.getValue());
			//不做上传,也不做失败处理，因为该消息无法通过云来发送
			doNotPost = true;
		}
		// EVENT_CONVERSATION_NEW carries the row under its random id, before insertConversation
		// runs.
		causeEvent(FengxinEvent.EVENT_CONVERSATION_NEW, conversation);
		conversationUtil.insertConversation(conversation, false);
		// Both ids go out in a map keyed oriConversationId and conversationId; if insertion kept
		// the random id, the two values are equal.
		Map<String, Long> mapId = new HashMap<String, Long>();
		mapId.put("oriConversationId",  randId);
		mapId.put("conversationId", conversation.getId());
		causeEvent(FengxinEvent.EVENT_CONVERSATION_UPDATEID, mapId);
		
		//导入conversation主键后再生成缩略图
		try {
			// Any exception from thumbnail creation or its update is swallowed, so the upload goes
			// on without a thumbnail.
			File thumbFile = generateThumb();
			if(thumbFile != null){
				String thumbPath = thumbFile.getAbsolutePath();
				conversation.setThumbPath(FileUtil.thumbRelativePath(context, thumbPath));
				conversationUtil
						.updateConversation(
								conversation,
								ConversationEnums.UpdateSpecify.thumbGenerated);
				causeEvent(FengxinEvent.EVENT_CONVERSATION_UPDATE, conversation);
			}
		} catch (Exception e1) {
		}
		checkploadCompressFile();
		resultObj = conversation;
	}

	/**
	 * 断点续传
	 */
	private void resumeUploadDoBeforeUpload() {
		conversation.setFileOperation(this );
		resultObj = conversation;
		// Chunk counters and compress rate come from the saved row, so sending continues from the
		// recorded chunk rather than from 0, and any value given to setCompressRate is ignored.
		totalProcessNum = conversation.getTotalProcessNum();
		currentProcessNum = conversation.getCurrentProcessNum();
		compressRate = conversation.getCompressRate();
		
		conversation.setStatus(ConversationEnums.Status.doing
				.getValue());
		causeEvent(FengxinEvent.EVENT_CONVERSATION_UPDATE, conversation);
		// A thumbnail is made only if no earlier attempt stored a thumbPath.
		if(StringsUtil.isEmpty(conversation.getThumbPath())){
			try {
				File thumbFile = generateThumb();
				if(thumbFile != null){
					String thumbPath = thumbFile.getAbsolutePath();
					conversation.setThumbPath(FileUtil.thumbRelativePath(context, thumbPath));
					conversationUtil
							.updateConversation(
									conversation,
									ConversationEnums.UpdateSpecify.thumbGenerated);
					causeEvent(FengxinEvent.EVENT_CONVERSATION_UPDATE, conversation);
				}
			} catch (Exception e1) {
			}
		}
		// If the row still names a compressFile it is reused, so a resumed photo is not compressed
		// again.
		checkploadCompressFile();
	}

	@Override
	protected void generateRequestForm() {
		requestForm = new UploadFileRequestForm(context);

		((UploadFileRequestForm) requestForm)
				.setDeviceId(((FengxinApplication) context
						.getApplicationContext()).getPersonal().getDeviceId());
		((UploadFileRequestForm) requestForm)
				.setUuid(((FengxinApplication) context
						.getApplicationContext()).getPersonal().getUuid());
		((UploadFileRequestForm) requestForm)
				.setMsgType(conversation.getMsgType() + "");
		// A msgId of 0 means no chunk has been accepted yet; once dealWithOKResponse stores the
		// server's id, later chunks send it as messageId.
		if(conversation.getMsgId() != 0){
			((UploadFileRequestForm) requestForm)
			.setMessageId(String.valueOf(conversation.getMsgId()));
		}
		((UploadFileRequestForm) requestForm).setReceiveUser(receiveUser);
		
		// end is "1" only when currentProcessNum has reached totalProcessNum. Example: with
		// totalProcessNum 5 and currentProcessNum 3, end is "0" and pos is 2 ×
		// UPLOADDOWNLOADSIZE_PERCONNECT, so chunk numbers count from 1 here.
		if(currentProcessNum < totalProcessNum){
			((UploadFileRequestForm) requestForm).setEnd("0");
		}else{
			((UploadFileRequestForm) requestForm).setEnd("1");
		}
		((UploadFileRequestForm) requestForm).setPos(String.valueOf((currentProcessNum-1)*Constants.UPLOADDOWNLOADSIZE_PERCONNECT));
		((UploadFileRequestForm) requestForm).setSendType(String.valueOf(conversation.getSendType()));
	}

	@Override
	protected void generateResponseForm() {
		try {
			responseForm = new UploadMessageResponseForm(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void dealWithOKResponse() {
		// The server id and file URL replace the local ones only when they differ; a null or empty
		// fileUrl keeps the previous value.
		long serverMsgId = Long.parseLong(((UploadMessageResponseForm)responseForm).getMessageId());
		String fileUrl = ((UploadMessageResponseForm)responseForm).getFileName();
		// Progress is saved after each accepted chunk, and it is this value that a resumed upload
		// reads back.
		conversation.setCurrentProcessNum(currentProcessNum);
		if(serverMsgId != conversation.getMsgId()){
			conversation.setMsgId(serverMsgId);
		}
		if(fileUrl != null && !"".equals(fileUrl) && !fileUrl.equals(conversation.getFileUrl())){
			conversation.setFileUrl(fileUrl);
		}
		// Status becomes success only on the final chunk; earlier chunks leave it as it was.
		if(currentProcessNum == totalProcessNum){
			conversation.setStatus(ConversationEnums.Status.success.getValue());
		}
		causeUpdateConversationEvent();
		//上传文件过程中不更新其他字段
		conversationUtil.updateConversation(conversation, ConversationEnums.UpdateSpecify.upPrcoessNum);
	}

	/**
	 * Every check runs and the last failing one sets errorCode. Example: a resumed file that was
	 * deleted fails isFile (CLIENT_ERROR_NOUPLOADFILE) and then exists
	 * (CLIENT_ERROR_UPLOADFILEDELETED), so the latter is reported. A file still present whose
	 * length differs from the stored fileSize gives the same code.
	 */
	private boolean invalidUpload() {
		boolean invalidUpload = false;
		if(filePath == null && conversation == null ){
			errorCode = OperationConstants.CLIENT_ERROR_NOUPLOADFILE;
			invalidUpload = true;
		}
		if(receiveUser == null ){
			errorCode = OperationConstants.CLIENT_ERROR_NORECEIVER;
			invalidUpload = true;
		}
		
		if(!newUpload){		
			//重新上传时
			if(conversation.getFilePath() != null && !"".equals(conversation.getFilePath())){
				File uploadFile = new File(conversation.getFilePath());
				if(!uploadFile.isFile()){
					errorCode = OperationConstants.CLIENT_ERROR_NOUPLOADFILE;
					invalidUpload = true;
				}
				if(!uploadFile.exists() || uploadFile.length() != conversation.getFileSize()){
					errorCode = OperationConstants.CLIENT_ERROR_UPLOADFILEDELETED;
					invalidUpload = true;
				}
			}else{
				errorCode = OperationConstants.CLIENT_ERROR_NOUPLOADFILE;
				invalidUpload = true;
			}
		}else{
			//新上传文件
			File uploadFile = new File(filePath);
			if(!uploadFile.isFile()){
				errorCode = OperationConstants.CLIENT_ERROR_NOUPLOADFILE;
				invalidUpload = true;
			}
		}
		return invalidUpload;
	}
	
	/**
	 * 如果是图片或者视频，那么生成缩略图
	 */
	private File generateThumb(){
		// Message types other than photo and video return null, which callers treat as no
		// thumbnail.
		File thumbFile = null;
		if(ConversationEnums.MessageType.photo.getValue() == conversation.getMsgType() || ConversationEnums.MessageType.video.getValue() == conversation.getMsgType()){
			thumbFile = ThumbUtil.generateThumb(context, conversation.getFilePath(), conversation.getMsgType());
		}
		return thumbFile;
	}
	
	/**
	 * Chooses the file to send. An existing compressFile is reused; a photo with compression on
	 * gets a new compressed copy; anything else sends the original file itself. A missing result
	 * sets CLIENT_ERROR_NOUPLOADFILE and doNotPost; otherwise the chunk count comes from that
	 * file's length.
	 */
	private File checkploadCompressFile() {
		// 创建压缩文件
		File compressFile = null;
		if (StringsUtil.isEmpty(conversation.getCompressFile())) {
			if (ConversationEnums.MessageType.photo.getValue() == conversation
					.getMsgType() && compressRate == ConversationEnums.Compress.yes.getValue()) {
				compressFile = ThumbUtil.createCompressPhoto(context,
						conversation.getFilePath());
			} else {
				compressFile = new File(conversation.getFilePath()); // 不需要压缩时
			}
		} else {
			compressFile = new File(conversation.getCompressFile()); // 压缩文件已存在
		}
		if (compressFile == null 
				|| !compressFile.exists() || !compressFile.isFile()) {
			errorCode = OperationConstants.CLIENT_ERROR_NOUPLOADFILE;
			doNotPost = true;
		}else{
			// 设置分块总数和compressFile字段
			totalProcessNum = FileUtil
					.totalProcessNum(compressFile.length());
			conversation.setTotalProcessNum(totalProcessNum);
			conversation.setCompressFile(compressFile.getAbsolutePath());
			// 只保存compressFile字段
			conversationUtil.updateConversation(conversation,
					ConversationEnums.UpdateSpecify.compressFile);
		}
		return compressFile;

	}
	
	/**
	 * 删除压缩文件
	 */
	private void deleteCompressFile(){
		// The copy is removed only for photos and only when it is a separate file, so an original
		// used directly as compressFile is never deleted.
		if (ConversationEnums.MessageType.photo.getValue() == conversation.getMsgType() 
				&& !StringsUtil.isEmpty(conversation.getCompressFile())
				&& !conversation.getCompressFile().equals(conversation.getFilePath())) {
			File file = new File(conversation.getCompressFile());
			if (file != null && file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}
	
	public void setMsgType(int msgType){
		this.msgType = msgType;
	}

	/**
	 * setFilePath and setConversation choose between a new and a resumed upload; whichever is
	 * called last decides.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
		newUpload = true;
	}

	public void setConversation(ConversationModel conversation) {
		this.conversation = conversation;
		newUpload = false;
	}

	public void setCompressRate(int compressRate) {
		this.compressRate = compressRate;
	}
	
	@Override
	protected void doFinal() {
		super.doFinal();
		// Cleanup waits until no error is recorded and the last chunk has gone, so a stopped or
		// failed upload keeps its compressed copy for resuming.
		if(errorCode == ORIGINAL_ERRORCODE
				&& currentProcessNum ==totalProcessNum){
			deleteCompressFile();
		}
	}

	public void setReceiveUser(ReceiveUser receiveUser) {
		this.receiveUser = receiveUser;
	}
}
