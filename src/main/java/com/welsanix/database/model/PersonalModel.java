/*
 * Holds one user's profile and settings: identity fields, ring, quick-reply and vibrate flags, the
 * file-save location, and times kept as strings. Plain getters and setters give access to them,
 * with no validation or side effects. Every int field starts at 0 and every String at null until a
 * setter runs.
 */
package com.welsanix.database.model;

public class PersonalModel extends BaseModel {
	private static final long serialVersionUID = -5368503297190365845L;
	
	private String uuid;
	private String username;
	private String phone;
	private String email;
	
	/**
	 * Left unset, each of these holds 0, the same number as the disable constant of Ring,
	 * QuickReply and Vibrate, whereas PersonalEnums names enable as the default.
	 */
	private int ring;
	private int quickReply;
	private int vibrate;
	private String lastSendPath;
	private String renewAbleVersion;/*服务器上的最新的app--版本号*/
	private String deviceId;
	
	private int endedUpContactId;
	
	private String fileSavePath;
	/**
	 * When unset it holds 0, a number that fileSavePathType in PersonalEnums does not define,
	 * since its codes are 1 and 2.
	 */
	private int fileSavePathType;
	
	/**
	 * These times are kept as strings, so their format and any ordering between them are up to the
	 * callers.
	 */
	private String lastUpContactTime;
	private String lastGetRecommendTime;
	
	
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

	public int getRing() {
		return ring;
	}

	public void setRing(int ring) {
		this.ring = ring;
	}

	public int getQuickReply() {
		return quickReply;
	}

	public void setQuickReply(int quickReply) {
		this.quickReply = quickReply;
	}
	public String getLastSendPath() {
		return lastSendPath;
	}

	public void setLastSendPath(String lastSendPath) {
		this.lastSendPath = lastSendPath;
	}

	public String getRenewAbleVersion() {
		return renewAbleVersion;
	}

	public void setRenewAbleVersion(String renewAbleVersion) {
		this.renewAbleVersion = renewAbleVersion;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getEndedUpContactId() {
		return endedUpContactId;
	}

	public void setEndedUpContactId(int endedUpContactId) {
		this.endedUpContactId = endedUpContactId;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public int getFileSavePathType() {
		return fileSavePathType;
	}

	public void setFileSavePathType(int fileSavePathType) {
		this.fileSavePathType = fileSavePathType;
	}

	public String getLastUpContactTime() {
		return lastUpContactTime;
	}

	public void setLastUpContactTime(String lastUpContactTime) {
		this.lastUpContactTime = lastUpContactTime;
	}

	public String getLastGetRecommendTime() {
		return lastGetRecommendTime;
	}

	public void setLastGetRecommendTime(String lastGetRecommendTime) {
		this.lastGetRecommendTime = lastGetRecommendTime;
	}

	public int getVibrate() {
		return vibrate;
	}

	public void setVibrate(int vibrate) {
		this.vibrate = vibrate;
	}
}
