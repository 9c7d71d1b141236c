package com.welsanix.model;

/**
 * 通讯录中是系统用户的联系人
 */
public class SystemContactUser {
	private String contactId;
	private String locUserame;
	private String uuid;
	private String sysUsername;
	private String sysEmail;
	private String sysPhone;

	public String getContactId() {
		return contactId;
	}
	public void setContactId(String contactId) {
		this.contactId = contactId;
	}
	public String getLocUserame() {
		return locUserame;
	}
	public void setLocUserame(String locUserame) {
		this.locUserame = locUserame;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getSysUsername() {
		return sysUsername;
	}
	public void setSysUsername(String sysUsername) {
		this.sysUsername = sysUsername;
	}
	public String getSysEmail() {
		return sysEmail;
	}
	public void setSysEmail(String sysEmail) {
		this.sysEmail = sysEmail;
	}
	public String getSysPhone() {
		return sysPhone;
	}
	public void setSysPhone(String sysPhone) {
		this.sysPhone = sysPhone;
	}
}
