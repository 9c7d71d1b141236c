/*
 * Exposes only setters for a contact id, a local name and the matching server user's uuid, name,
 * email and phone, all kept as Strings.
 */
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

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}
	public void setLocUserame(String locUserame) {
		this.locUserame = locUserame;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public void setSysUsername(String sysUsername) {
		this.sysUsername = sysUsername;
	}
	public void setSysEmail(String sysEmail) {
		this.sysEmail = sysEmail;
	}
	public void setSysPhone(String sysPhone) {
		this.sysPhone = sysPhone;
	}
}
