/*
 * Holds one contact entry, with its names, phone, email, uuid, type codes, last message and
 * conversation id, behind plain getters and setters. compareString builds a sort key from read
 * state, name pinyin and the inherited id. It fills in defaults for those fields as it goes, so
 * calling it changes the object.
 */
package com.welsanix.database.model;

import com.welsanix.database.enums.ConversationEnums;

public class FavirateModel extends BaseModel {
	private static final long serialVersionUID = 6667773855534865285L;
	private String nilname;/*姓名*/
	private String email;
	private String phone;/*联系电话 */
	private String uuid;/* 系统中好友的唯一标识*/
	/**
	 * These are int codes with no check here. Never set, they hold 0, a number neither TypeSys nor
	 * TypeCol defines.
	 */
	private int typesys;/* 系统用户 与 陌生人，存在有所区别**/
	private int typecol;/* 编辑用户所在的位置：好友 , 陌生人*/
	private String lastWord;
	private String lastWordTime;
	
	
	private long conversationId;
	
	/**外部构造的字段**/
	private String defaultPhone;
	private String defaultEmail;
	private int contactId;/*外部通讯录联系人id*/
	private String namePinyin;
	private String locUsername;
	private String username;
	/**
	 * This is 0 until set; compareString treats 0 as readed.
	 */
	private int messageRead;
	
	
	@Override
	public String compareString() {
		String space = " ";
		StringBuffer compStr = new StringBuffer();
		if (messageRead == 0) {
			messageRead = ConversationEnums.Readed.readed.getValue();
		}
		compStr.append(messageRead).append(space);
		if (namePinyin == null) {
			namePinyin = "";
		}
		compStr.append(namePinyin).append(space);//本地姓名拼音
		compStr.append(id).append(space);/**再比较id，要保证绝对唯一性**/
		return compStr.toString();
	}
	public String getNilname() {
		return nilname;
	}
	public void setNilname(String nilname) {
		this.nilname = nilname;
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
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public int getTypesys() {
		return typesys;
	}
	public void setTypesys(int typesys) {
		this.typesys = typesys;
	}
	public int getTypecol() {
		return typecol;
	}
	public void setTypecol(int typecol) {
		this.typecol = typecol;
	}
	public String getLastWord() {
		return lastWord;
	}
	public void setLastWord(String lastWord) {
		this.lastWord = lastWord;
	}
	public String getLastWordTime() {
		return lastWordTime;
	}
	public void setLastWordTime(String lastWordTime) {
		this.lastWordTime = lastWordTime;
	}
	public long getConversationId() {
		return conversationId;
	}
	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}
	public String getDefaultPhone() {
		return defaultPhone;
	}
	public void setDefaultPhone(String defaultPhone) {
		this.defaultPhone = defaultPhone;
	}
	public String getDefaultEmail() {
		return defaultEmail;
	}
	public void setDefaultEmail(String defaultEmail) {
		this.defaultEmail = defaultEmail;
	}
	public int getContactId() {
		return contactId;
	}
	public void setContactId(int contactId) {
		this.contactId = contactId;
	}
	public String getNamePinyin() {
		return namePinyin;
	}
	public void setNamePinyin(String namePinyin) {
		this.namePinyin = namePinyin;
	}
	public String getLocUsername() {
		return locUsername;
	}
	public void setLocUsername(String locUsername) {
		this.locUsername = locUsername;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getMessageRead() {
		return messageRead;
	}
	public void setMessageRead(int messageRead) {
		this.messageRead = messageRead;
	}
}
