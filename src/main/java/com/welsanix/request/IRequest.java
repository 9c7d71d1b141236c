package com.welsanix.request;

/**
 * 请求的逻辑接口，请求除发送的数据流外，还应该有URL、请求操作、更新文件和上传文件名
 */
public interface IRequest {
	/** 请求Url */
	public String getUrl();

	/** 请求操作种类 */
	public String getOperation();

	/** 请求数据流 */
	public String getRequestInfo();

	/** 请求是否上传文件 */
	public boolean isUploadFile();

	/** 请求更新文件本地路径 */
	public String getUploadFile();

	/** 请求更新文件名 */
	public String getUploadFileName();

	/** 请求更新文件开始脚标 */
	public int getUploadFileStart();
}
