/*
 * Bean describing who a message goes to: a favorite id, uuid, phone, email, local name and a send
 * mode.
 */
package com.welsanix.model;

/**
 * 消息接收者：发送方式为系统用户、电话，或需先设置默认联系方式；未设置时为null
 */
public class ReceiveUser {
	/**
	 * The three send modes; code that switches on sendType has to handle null as well, because the
	 * field starts unset.
	 */
	public enum SendType {
		setDefault, fengxin, phone
	}

	private long favirateId;
	private String uuid;
	private String phone;
	private String email;
	private String localUsername;
	private SendType sendType;

	public long getFavirateId() {
		return favirateId;
	}
	public void setFavirateId(long favirateId) {
		this.favirateId = favirateId;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getLocalUsername() {
		return localUsername;
	}
	public void setLocalUsername(String localUsername) {
		this.localUsername = localUsername;
	}
	public SendType getSendType() {
		return sendType;
	}
	public void setSendType(SendType sendType) {
		this.sendType = sendType;
	}
}
