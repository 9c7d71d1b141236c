/*
 * Wraps a request form as a JSON object and exposes it through IRequest: the body is the JSON
 * text, the operation comes from its "op" key and the upload start offset from its "pos" key. The
 * URL and the upload settings are not in the JSON; callers set them through the setters after
 * construction.
 */
package com.welsanix.request.json;

import com.welsanix.operation.form.request.BaseRequestForm;
import com.welsanix.request.IRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复杂请求（通过JsonArray发送数据）所有逻辑。包括获取URL、请求操作、更新文件和上传文件名。
 * 
 */
public class JsonRequest implements IRequest {
	private JSONObject jsonObj;
	/** 请求Url */
	private String url;
	/** 更新文件路径 */
	private String uploadFile;
	/** 请求是否有文件更新 */
	private boolean isUploadFile;

	/**
	 * The form is converted to JSON once, here; later changes to the form are not reflected in
	 * this request.
	 */
	public JsonRequest(BaseRequestForm requestForm) throws JSONException {
		this.jsonObj = requestForm.transferJSONObject();
	}

	/** 请求数据流 */
	public String getRequestInfo() {
		return jsonObj.toString();
	}

	/** 请求Url */
	public String getUrl() {
		// If no URL was set, a fixed default endpoint is stored and returned, so later calls
		// return the same value.
		if (url == null) {
			url = "http://www.messenger.example/MobileApple1/xml.do";
		}
		return url;
	}

	/** 请求操作 */
	public String getOperation() {
		// Returns an empty string when "op" is absent.
		return jsonObj.optString("op");
	}

	/** 请求文件路径 */
	public String getUploadFile() {
		return uploadFile;
	}

	/** 请求文件名 */
	public String getUploadFileName() {
		// Requires setUploadFile to have been called first; only the last path segment is
		// returned, for example "a/b/c.jpg" gives "c.jpg".
		File f = new File(uploadFile);
		return f.getName();
	}

	/** 请求文件下标 */
	public int getUploadFileStart() {
		// Missing or non-numeric "pos" makes optString return text that parseInt rejects, so a
		// NumberFormatException is thrown.
		return Integer.parseInt(jsonObj.optString("pos"));
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUploadFile(String uploadFile) {
		this.uploadFile = uploadFile;
	}

	/** 判断请求是否上传文件 */
	public boolean isUploadFile() {
		return isUploadFile;
	}

	public void setIsUploadFile(boolean isUploadFile) {
		this.isUploadFile = isUploadFile;
	}
}
