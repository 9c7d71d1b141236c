/*
 * Holds one chat message as a plain bean. The local row id inherited from BaseModel decides
 * equality. The server msgId, the contact id, file paths and URLs, transfer progress and
 * compression details are carried as fields. The file transfer in progress, if any, is attached as
 * a transient reference. It is therefore dropped when the object is serialized and shared when the
 * object is cloned.
 */
package com.welsanix.database.model;

import com.welsanix.operation.FileOperation;

/**
 * 一条会话消息，字段与conversation表的列对应
 */
public class ConversationModel extends BaseModel {
	/**
	 * Fixed so that messages serialized earlier still read back after compatible field changes.
	 */
	private static final long serialVersionUID = -1830958364408012637L;
	/**
	 * This is separate from the inherited id: equals and hashCode look only at id, so two objects
	 * with the same msgId but different ids are unequal, and a HashSet keeps both.
	 */
	private long msgId;/*消息唯一标识*/
	private long favirateId;/*联系人ID*/
	private int transferType;/*传输方式*/
	private int sendType;/*本地\服务区*/
	private int msgType;/*信息类型*/
	private String content;
	private String filePath;/*文件路径*/
	private String thumbPath;/*缩略图路径*/
	private long fileSize;
	private String fileUrl;/*文件服务器地址*/
	private String thumbUrl;/*缩略图服务器地址*/
	private String time;/*服务器时间*/
	private int status;
	private int readed;
	private int currentProcessNum;/*当前进度*/
	private int totalProcessNum;/*总共批次*/
	private String toAddress;/*目的地址，群发用*/
	private long forwardId;
	private String compressFile;/*上传压缩文件路径*/
	private int compressRate;/*上传比率，0为未压缩*/
	private int page;/*分页读取的页数，从1开始*/
	/**
	 * Transient, so a deserialized message has no operation attached until one is set again.
	 */
	private transient FileOperation fileOperation;/*正在传输本消息文件的操作*/

	/**
	 * 复制一份消息，修改副本不影响原消息
	 */
	public ConversationModel cloneConversation() {
		try {
			// Object.clone copies each field value, so the copy shares this FileOperation
			// reference and the same String objects, while primitives such as status are copied
			// independently.
			return (ConversationModel) super.clone();
		} catch (CloneNotSupportedException e) {
			// BaseModel implements Cloneable, so this branch is not reached in practice.
			return null;
		}
	}

	public long getMsgId() {
		return msgId;
	}
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
	public long getFavirateId() {
		return favirateId;
	}
	public void setFavirateId(long favirateId) {
		this.favirateId = favirateId;
	}
	public int getTransferType() {
		return transferType;
	}
	public void setTransferType(int transferType) {
		this.transferType = transferType;
	}
	public int getSendType() {
		return sendType;
	}
	public void setSendType(int sendType) {
		this.sendType = sendType;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getThumbPath() {
		return thumbPath;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getReaded() {
		return readed;
	}
	public void setReaded(int readed) {
		this.readed = readed;
	}
	public int getCurrentProcessNum() {
		return currentProcessNum;
	}
	public void setCurrentProcessNum(int currentProcessNum) {
		this.currentProcessNum = currentProcessNum;
	}
	public int getTotalProcessNum() {
		return totalProcessNum;
	}
	public void setTotalProcessNum(int totalProcessNum) {
		this.totalProcessNum = totalProcessNum;
	}
	public String getToAddress() {
		return toAddress;
	}
	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}
	public long getForwardId() {
		return forwardId;
	}
	public void setForwardId(long forwardId) {
		this.forwardId = forwardId;
	}
	public String getCompressFile() {
		return compressFile;
	}
	public void setCompressFile(String compressFile) {
		this.compressFile = compressFile;
	}
	public int getCompressRate() {
		return compressRate;
	}
	public void setCompressRate(int compressRate) {
		this.compressRate = compressRate;
	}
	public int getPage() {
		return page;
	}
	public FileOperation getFileOperation() {
		return fileOperation;
	}
	/**
	 * The reference set here is not serialized, so a deserialized copy returns null until it is
	 * set again.
	 */
	public void setFileOperation(FileOperation fileOperation) {
		this.fileOperation = fileOperation;
	}
}
