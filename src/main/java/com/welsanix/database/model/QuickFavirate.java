/*
 * Holds just the name pinyin, username and local username, the same three naming fields
 * FavirateModel carries, without the other contact data. As a type it shares only BaseModel with
 * FavirateModel.
 */
package com.welsanix.database.model;

public class QuickFavirate extends BaseModel {
	private static final long serialVersionUID = 991475366908769990L;
	private String namePinyin;
	private String username;
	private String locUsername;
	
	public String getNamePinyin() {
		return namePinyin;
	}
	public void setNamePinyin(String namePinyin) {
		this.namePinyin = namePinyin;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getLocUsername() {
		return locUsername;
	}
	public void setLocUsername(String locUsername) {
		this.locUsername = locUsername;
	}
}
