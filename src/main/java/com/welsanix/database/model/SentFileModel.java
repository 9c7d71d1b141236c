/*
 * Record of one sent file: its name, modification time, size, the owning app's name and folder,
 * and a compressed size. Only setters are exposed here, and equality comes from the inherited id.
 */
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

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAppDir(String appDir) {
		this.appDir = appDir;
	}
	public void setCompressSize(int compressSize) {
		this.compressSize = compressSize;
	}
}
