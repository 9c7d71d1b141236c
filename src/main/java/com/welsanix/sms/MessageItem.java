/*
 * One SMS as a plain bean with only setters. toString joins every field into a single line, for
 * example "id = 3, type = 1, phone = …", for logging.
 */
package com.welsanix.sms;

/**
 * 一条短信
 */
public class MessageItem {
	private int id;
	private int type;
	private String phone;
	private String body;
	private int protocol;
	private String date;
	private int read;

	public void setId(int id) {
		this.id = id;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setRead(int read) {
		this.read = read;
	}

	@Override
	public String toString() {
		// Null phone, body or date print as the word null rather than failing.
		return "id = " + id + ", type = " + type + ", phone = " + phone + ", body = " + body
				+ ", protocol = " + protocol + ", date = " + date + ", read = " + read;
	}
}
