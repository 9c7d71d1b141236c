/*
 * Holds one address-book contact's name, id, phones and emails. It turns the contact into a
 * FavirateModel of contact type, and flattens phones or emails into comma-separated strings for
 * upload.
 */
package com.welsanix.model;

import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.FavirateModel;

import java.util.List;

/**
 * 联系人相关类
 */
public class ContactUser {

	/**
	 * 本地展示用用户名
	 */
	private String username;

	/**
	 * 通讯录用户Id
	 */
	private int contactId;

	/**
	 * 通讯录电话List
	 */
	private List<String> listPhones;

	/**
	 * 通讯录邮箱List
	 */
	private List<String> listEmails;

	/**
	 * 转换ContactUser为favirate
	 */
	public FavirateModel convertFavirate() {
		FavirateModel favirate = new FavirateModel();
		favirate.setContactId(contactId);
		favirate.setLocUsername(username);
		// A default phone is set only when there is exactly one; with zero or several, the field
		// is left as FavirateModel's constructor made it.
		if (listPhones != null && listPhones.size() == 1) {
			favirate.setDefaultPhone(listPhones.get(0));
		}
		if (listEmails != null && listEmails.size() == 1) {
			favirate.setDefaultEmail(listEmails.get(0));
		}
		favirate.setTypecol(FavirateEnums.TypeCol.contact.getValue());
		favirate.setTypesys(FavirateEnums.TypeSys.contact.getValue());

		return favirate;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public List<String> getListPhones() {
		return listPhones;	
	}

	public void setListPhones(List<String> listPhones) {
		this.listPhones = listPhones;
	}

	public List<String> getListEmails() {
		return listEmails;
	}

	public void setListEmails(List<String> listEmails) {
		this.listEmails = listEmails;
	}

	/**
	 * 提交邮箱数据处理
	 */
	public String uploadEmails() {
		StringBuffer uploadEmails = new StringBuffer();
		if (listEmails != null) {
			for (String email : listEmails) {
				// A comma is added only once the buffer holds text: [a@x, b@y] gives a@x,b@y, a
				// null list gives an empty string, and an empty first element means the next one
				// gets no leading comma.
				if (!"".equals(uploadEmails.toString())) {
					uploadEmails.append(",");
				}
				uploadEmails.append(email);
			}
		}
		return uploadEmails.toString();
	}

	/**
	 * 提交电话数据处理
	 */
	public String uploadPhones() {
		StringBuffer uploadPhones = new StringBuffer();
		if (listPhones != null) {
			for (String phone : listPhones) {
				if (!"".equals(uploadPhones.toString())) {
					uploadPhones.append(",");
				}
				uploadPhones.append(phone);
			}
		}
		return uploadPhones.toString();
	}

	/**
	 * 重写equal
	 */
	@Override
	public boolean equals(Object o) {
		// Two contacts are equal when their contactId matches; otherwise this falls back to Object
		// identity.
		if (o instanceof ContactUser
				&& ((ContactUser) o).getContactId() == contactId) {
			return true;
		}
		return super.equals(o);
	}

}
