/*
 * Bean that pairs a server user's uuid, name, email and phone with the loc-prefixed name, email
 * and phone.
 */
package com.welsanix.model;

/**
 * 推荐用户：服务器上的系统用户及其在本地通讯录中的姓名、邮箱、电话
 */
public class RecommendUser {
	private String uuid;
	private String username;
	private String email;
	private String phone;
	/**
	 * The loc fields are set independently of the plain ones, and nothing here keeps them in step
	 * or requires them to match.
	 */
	private String locUsername;
	private String locEmail;
	private String locPhone;

	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getLocUsername() {
		return locUsername;
	}
	public void setLocUsername(String locUsername) {
		this.locUsername = locUsername;
	}
	public String getLocEmail() {
		return locEmail;
	}
	public void setLocEmail(String locEmail) {
		this.locEmail = locEmail;
	}
	public void setLocPhone(String locPhone) {
		this.locPhone = locPhone;
	}
}
