package com.welsanix.database.model;

/**
 * 已发送的文件
 */
public class SentFileModel extends BaseModel {
	private static final long serialVersionUID = -3326187452291809714L;
	private String fileName;
	private String modifyTime;
	private long fileSize;
	private String appName;
	private String appDir;
	private int compressSize;

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppDir() {
		return appDir;
	}
	public void setAppDir(String appDir) {
		this.appDir = appDir;
	}
	public int getCompressSize() {
		return compressSize;
	}
	public void setCompressSize(int compressSize) {
		this.compressSize = compressSize;
	}
}
