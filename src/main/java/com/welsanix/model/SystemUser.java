/*
 * Bean for a server user with uuid, name, email and phone. It defines no equals, so two instances
 * with the same uuid compare by identity.
 */
package com.welsanix.model;

/**
 * 系统用户：服务器上注册的用户
 */
public class SystemUser {
	private String uuid;
	private String username;
	private String email;
	private String phone;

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
}
