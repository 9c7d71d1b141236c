/*
 * Resolves, matches and stores favourite contacts, linking a local favourites table, reached
 * through one adapter, with phone-book contacts read by the parent class and an application-wide
 * in-memory store that maps user UUIDs to record ids. Lookups by phone or email combine direct
 * table matches with records linked through matching phone-book contacts. Users pushed by the
 * server are matched by UUID first, then by phone or email (system users) or by local username
 * (recommended users), before deciding between updating a record and inserting one. Every
 * successful insert, update or delete is also offered to the in-memory store's queue.
 */
package com.welsanix.util;

import android.content.Context;

import com.welsanix.R;
import com.welsanix.app.FengxinApplication;
import com.welsanix.database.FavirateAdapter;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.enums.JsonSenderType;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.model.ContactUser;
import com.welsanix.model.ReceiveUser;
import com.welsanix.model.RecommendUser;
import com.welsanix.model.SystemUser;

import java.util.ArrayList;
import java.util.List;

public class FavirateUtil extends ContactUtil{
	
	/**
	 * Created once per instance in the constructor; every table read and write in this class goes
	 * through it.
	 */
	private FavirateAdapter favirateAdapter;
	
	public static final int COMMUNICATE_EMAIL = 1;
	public static final int COMMUNICATE_PHONE = 2;
	
	public FavirateUtil(Context context) {
		super(context);
		this.favirateAdapter = new FavirateAdapter(context);
	}
	
	/**
	 * 得到最大的联系人ID
	 * @return
	 */
	public int getMaxContactId() {
		return favirateAdapter.getMaxContactId();
	}
	
	/**
	 * 更据选择的favirateId从表中检索出receiveUser，如果此联系人有多个email和电话号码，则判断是否需要提供选择框
	 * @param favirateId
	 * @param isNeedPer
	 * @return
	 */
	public ReceiveUser getReceiveUser(long favirateId, boolean isNeedPer) {
		// Record and contact lookups run through a second instance built on the same context.
		FavirateUtil favirateUtil = new FavirateUtil(context);
		FavirateModel favirate = favirateUtil.getFavirate(favirateId);
		if (favirate == null) return null;
		ReceiveUser receiveUser = new ReceiveUser();
		receiveUser.setFavirateId(favirateId);
		String favirateUUID = favirate.getUuid();
		String defaultPhone = favirate.getDefaultPhone();
		String defaultEmail = favirate.getDefaultEmail();
		int contactId = favirate.getContactId();
		String onlyPhone = favirate.getPhone();
		String onlyEmail = favirate.getEmail();
		// A record with a UUID is always sent by UUID, even if it also has a contact link or its
		// own phone and email.
		if (favirateUUID != null && !"".equals(favirateUUID)) {
			receiveUser.setSendType(ReceiveUser.SendType.fengxin);
			receiveUser.setUuid(favirateUUID);
		} else if (contactId != 0){
			List<String> listPhone = favirateUtil.getListPhones(contactId);
			// A stored default phone wins over the contact's phone list without consulting
			// isNeedPer.
			if (!StringsUtil.isEmpty(defaultPhone)) {
				receiveUser.setSendType(ReceiveUser.SendType.phone);
				receiveUser.setPhone(defaultPhone);
			} else if (listPhone != null && !listPhone.isEmpty()) {
				// With one number, or when the caller does not want a choice, the first number is
				// used; several numbers with isNeedPer true give setDefault, for example two
				// numbers with isNeedPer true leave no phone set.
				if (listPhone.size() == 1 || !isNeedPer) {
					receiveUser.setSendType(ReceiveUser.SendType.phone);
					receiveUser.setPhone(listPhone.get(0));
				} else {
					receiveUser.setSendType(ReceiveUser.SendType.setDefault);
				}
			} 
			// Emails are consulted only when the phone step set nothing, so a setDefault from
			// phones also skips this block.
			if (receiveUser.getSendType() == null) {
				if (!StringsUtil.isEmpty(defaultEmail)) {
					receiveUser.setSendType(ReceiveUser.SendType.fengxin);
					receiveUser.setEmail(defaultEmail);
					receiveUser.setLocalUsername(favirate.getLocUsername());
				} else {
					List<String> listEmail = favirateUtil.getListEmails(contactId);
					// The local username is copied even when the contact has no email and no send
					// type is set.
					receiveUser.setLocalUsername(favirate.getLocUsername());
					if (listEmail != null && !listEmail.isEmpty()) {
						// Same choice rule as for phones: one email or isNeedPer false takes the
						// first, otherwise setDefault.
						if (listEmail.size() == 1 || !isNeedPer) {
							receiveUser.setSendType(ReceiveUser.SendType.fengxin);
							receiveUser.setEmail(listEmail.get(0));
						} else {
							receiveUser.setSendType(ReceiveUser.SendType.setDefault);
						} 
					} 
				}
			}
		} else if (!StringsUtil.isEmpty(onlyPhone)){
			receiveUser.setSendType(ReceiveUser.SendType.phone);
			receiveUser.setPhone(onlyPhone);
		} else if (!StringsUtil.isEmpty(onlyEmail)) {
			receiveUser.setSendType(ReceiveUser.SendType.fengxin);
			receiveUser.setEmail(onlyEmail);
		}
		return receiveUser;
	}
	
	/**
	 * 把收到的消息的发送者添加到通讯录中<br />
	 * 如果收件人表中已存在相同的UUID,直接更新<br />
	 * 如果收件人表中不存在相同UUID,则判断手机，邮箱<br />
	 * 如果存在相同的手机或邮箱<br />
	 * 	判断在表中存在UUID是否为空<br />
	 * 		如果为空,则替换原来的联系人<br />
	 * 		如果不为空,则添加为新的;<br />
	 * 如果不存在相同的就添加为新的
	 * @param user
	 */
	public synchronized void addSystemUserToFriend(SystemUser user) {
		// Users without a UUID are ignored, since the UUID is the key of the in-memory store.
		if (user == null || StringsUtil.isEmpty(user.getUuid())) return ;
		String userUUID = user.getUuid();
		FavirateModel favirate = this.getFavirateByUuid(userUUID);
		boolean needUpdate = false;
		boolean needAdd = false;
		// Phone and email matching only runs when no record already carries this UUID.
		if (favirate == null) {
			List<FavirateModel> phoneFavirates = null;
			if (!StringsUtil.isEmpty(user.getPhone())) {
				phoneFavirates = this.getFavirateByPhone(user.getPhone());
				if (phoneFavirates != null && !phoneFavirates.isEmpty()) {
					// The first match is the fallback; any later match with an empty UUID or this
					// user's UUID replaces it, so the last such match wins, e.g. records [A(uuid
					// X), B(no uuid), C(uuid Y)] pick B.
					for (int i = 0; i < phoneFavirates.size(); i++) {
						if (i == 0) {
							favirate = phoneFavirates.get(i);
						} else {
							if (StringsUtil.isEmpty(phoneFavirates.get(i).getUuid())) {
								favirate = phoneFavirates.get(i);
							} else if (user.getUuid().equals(phoneFavirates.get(i).getUuid())) {
								favirate = phoneFavirates.get(i);
							}
						}
					}
				}
			}
			List<FavirateModel> emailFavirates = null;
			// Email is searched only when the phone search found nothing, with the same selection
			// rule.
			if (favirate == null && !StringsUtil.isEmpty(user.getEmail())) { 
				emailFavirates = this.getFavirateByEmail(user.getEmail());
				if (emailFavirates != null && !emailFavirates.isEmpty()) {
					for (int i = 0; i < emailFavirates.size(); i++) {
						if (i == 0) {
							favirate = emailFavirates.get(i);
						} else {
							if (StringsUtil.isEmpty(emailFavirates.get(i).getUuid())) {
								favirate = emailFavirates.get(i);
							} else if (user.getUuid().equals(emailFavirates.get(i).getUuid())) {
								favirate = emailFavirates.get(i);
							}
						}
					}
				}
			}
		} 
		// No match means a new record; a match without a UUID is claimed by this user; a match
		// with this UUID is rewritten only if it is not yet a friend; a match with another UUID
		// leads to a new record.
		if (favirate == null) {
			needAdd = true;
		} else {
			if (StringsUtil.isEmpty(favirate.getUuid())) {
				needUpdate = true;
			} else {
				if (userUUID.equals(favirate.getUuid())) {
					if (FavirateEnums.TypeCol.friend.getValue()!= favirate.getTypecol()) {
						needUpdate = true;
					}
				} else {
					needAdd = true;
				}
			}
		}
		// The add path starts from an empty record, so a matched record with another UUID lends
		// it nothing (local name, contact link, last word).
		if (needAdd) {
			favirate = new FavirateModel();
		}
		long favirateId = 0;
		// The update overwrites the matched record's UUID, email, phone, username and both type
		// columns, and the UUID is then mapped to the existing record id.
		if (needUpdate) { //已存在在数据库中，更新
			favirate.setUuid(userUUID);
			favirate.setEmail(user.getEmail());
			favirate.setPhone(user.getPhone());
			favirate.setUsername(user.getUsername());
			favirate.setTypecol(FavirateEnums.TypeCol.friend.getValue());
			favirate.setTypesys(FavirateEnums.TypeSys.system.getValue());
			this.updateFavirate(favirate, FavirateEnums.UpdateSpecify.systemInfo);
			((FengxinApplication)context.getApplicationContext()).getFaviratesInMemStore().putFavirateWithUuid(userUUID, favirate.getId());
		} else if(needAdd) {
			favirate.setUuid(userUUID);
			favirate.setEmail(user.getEmail());
			favirate.setPhone(user.getPhone());
			favirate.setUsername(user.getUsername());
			favirate.setTypecol(FavirateEnums.TypeCol.friend.getValue());
			favirate.setTypesys(FavirateEnums.TypeSys.system.getValue());
			// The inserted id, as returned, is what gets mapped to the UUID in the in-memory
			// store.
			favirateId = this.insertFavirate(favirate);
			((FengxinApplication)context.getApplicationContext()).getFaviratesInMemStore().putFavirateWithUuid(userUUID, favirateId);
		}
	}
	
	/**
	 * 把服务器推荐的用户更新到通讯录中<br />
	 * 如果收件人表中已存在相同的UUID,直接更新<br />
	 * 如果收件人表中不存在相同UUID,则判断localUsername<br />
	 * 如果存在相同的name<br />
	 * 	判断在表中存在UUID是否为空<br />
	 * 		如果为空,则替换原来的联系人<br />
	 * 		如果不为空,则添加为新的;<br />
	 * 如果不存在相同的则不处理
	 * 
	 * @param user
	 */
	public synchronized void updateRecommendUser(RecommendUser user) {
		// The UUID is required; a local-username match with nothing in the table leaves the table
		// unchanged.
		if (user == null || StringsUtil.isEmpty(user.getUuid())) return ;
		FavirateModel favirate = null;
		String userUUID = user.getUuid();
		String localUsername = user.getLocUsername();
		if (!StringsUtil.isEmpty(userUUID)) {
			favirate = this.getFavirateByUuid(userUUID);
		}
		if (favirate == null) {
			// Only records whose local username equals the recommended user's are candidates; the
			// first is the fallback and any later one with an empty UUID replaces it.
			List<FavirateModel> favirates = this.getFavirateByLocUsername(localUsername);
			if (favirates != null && !favirates.isEmpty()) {
				for (int i = 0; i < favirates.size(); i++) {
					FavirateModel tempFavirate = favirates.get(i);
					if (i == 0) {
						favirate = tempFavirate;
					} else {
						if (StringsUtil.isEmpty(tempFavirate.getUuid())) {
							favirate = tempFavirate;
						}
					}
				}
			}
		} 
		if (favirate == null) return;
		boolean needUpdate = false;
		boolean needAdd = false;
		// The type column is only ever lowered to the recommend value, never raised, so a record
		// already at or below it keeps its type.
		if (favirate.getTypecol() > FavirateEnums.TypeCol.recommend.getValue()) {
			needUpdate = true;
			favirate.setTypecol(FavirateEnums.TypeCol.recommend.getValue());
		} 
		// A match without a UUID is claimed in place, copying the server's name, email and phone
		// into it.
		if (StringsUtil.isEmpty(favirate.getUuid())) {
			needUpdate = true;
			favirate.setUuid(userUUID);
			favirate.setUsername(user.getUsername());
			favirate.setEmail(user.getEmail());
			favirate.setPhone(user.getPhone());
			favirate.setTypesys(FavirateEnums.TypeSys.system.getValue());
			
		} else {
			// A match owned by another UUID is left unchanged in the table: needUpdate is reset
			// even if the type was lowered above, and the reused model object, carrying over any
			// fields not reset here, is inserted as a new record.
			if (!userUUID.equals(favirate.getUuid())) {
				needUpdate = false;
				needAdd = true;
				favirate.setUuid(userUUID);
				favirate.setUsername(user.getUsername());
				favirate.setEmail(user.getEmail());
				favirate.setPhone(user.getPhone());
				favirate.setTypesys(FavirateEnums.TypeSys.system.getValue());
				favirate.setTypecol(FavirateEnums.TypeCol.recommend.getValue());
			}
		}
		// A match that already has this UUID and needs no type change causes no write.
		if (needUpdate) { //已存在在数据库中，更新
			this.updateFavirate(favirate, FavirateEnums.UpdateSpecify.systemInfo);
		} else if (needAdd) {
			this.insertFavirate(favirate);
		}
	}
	
	
	/**
	 * 依据userUUID和senderType选择不同的策略检索发件人<br />
	 * system 直接依据UUID去检索<br />
	 * contact 先依据手机号码检索，没有结果再依据邮箱检索<br />
	 * email 依据邮箱检索<br />
	 * phone 依据手机号码检索<br />
	 * senderType无法解析时返回null
	 * @param userUUID
	 * @param senderType
	 * @param defaultReceiver
	 * @return
	 */
	public FavirateModel getMessageSender(String userUUID, String senderType, String defaultReceiver) {
		FavirateModel favirate = null;
		int type = 0;
		// A null or non-numeric sender type throws here and yields null; a number matching none of
		// the four types also yields null.
		try{
			type = Integer.parseInt(senderType);
		}catch (Exception e) {
			return favirate;
		}
		if (JsonSenderType.system.getValue() == type) {
			favirate = this.getFavirateByUuid(userUUID);
		} else if (JsonSenderType.contact.getValue() == type) {
			// For contact senders the phone search runs first and the email search only when it
			// returns nothing; in every branch the first element wins, which is a direct table
			// match before any contact-linked one.
			List<FavirateModel> foundFavirates = this.getFavirateByPhone(defaultReceiver);
			if (foundFavirates != null && !foundFavirates.isEmpty()) {
				favirate = foundFavirates.get(0);
			} else {
				foundFavirates = this.getFavirateByEmail(defaultReceiver);
				if (foundFavirates != null && !foundFavirates.isEmpty()) {
					favirate = foundFavirates.get(0);
				}
			}
		} else if (JsonSenderType.email.getValue() == type) {
			List<FavirateModel> emailFavirates = this.getFavirateByEmail(defaultReceiver);
			if (emailFavirates != null && !emailFavirates.isEmpty()) {
				favirate = emailFavirates.get(0);
			}
		} else if (JsonSenderType.phone.getValue() == type) {
			List<FavirateModel> foundFavirates = this.getFavirateByPhone(defaultReceiver);
			if (foundFavirates != null && !foundFavirates.isEmpty()) {
				favirate = foundFavirates.get(0);
			}
		}
		return favirate;
	}
	
	/**
	 * 更据Id检索出相对应的收藏联系人
	 * @param favirateId
	 * @return
	 */
	public FavirateModel getFavirate(long favirateId) {
		FavirateModel favirate = null;
		// Ids of zero or below return null without a query.
		if(favirateId <= 0) return favirate;
		favirate = favirateAdapter.get(favirateId);
		return favirate;
	}
	
	
	
	/**
	 * 依据favirateId检索favirate的显示用户名
	 * @param favirateId
	 * @return
	 */
	public String getDisplayName(long favirateId) {
		String displayName = "";
		FavirateModel favirate = getFavirate(favirateId);
		if (favirate != null) {
			// Prefers the local username, then the username; with neither, or no record, the
			// result is the empty string.
			if (!StringsUtil.isEmpty(favirate.getLocUsername())) {
				displayName = favirate.getLocUsername();
			} else if (!StringsUtil.isEmpty(favirate.getUsername())) {
				displayName = favirate.getUsername();
			} 
		}
		return displayName;
	}
	
	

	/**
	 * 把联系人按用户名、手机、邮箱逐行拼接成分享文本
	 * @param favirateId
	 * @return
	 */
	public String shareFavirateInfo (long favirateId) {
		StringBuffer shareInfo = new StringBuffer();
		// The phone and email labels use "" as the default text passed to getText.
		String shareInfoName = context.getResources().getText(R.string.shareInfoName).toString();
		String shareInfoPhone = context.getResources().getText(R.string.shareInfoPhone, "").toString();
		String shareInfoEmail = context.getResources().getText(R.string.shareInfoEmail, "").toString();
		FavirateModel favirate = this.getFavirate(favirateId);
		List<String> listLocalPhones = null;
		List<String> listLocalEmails = null;
		int contactId = favirate.getContactId();
		// Without a contact link only the record's own phone and email are listed.
		if (contactId != 0)  {
			listLocalPhones = this.getListPhones(contactId);
			listLocalEmails = this.getListEmails(contactId);
		}
		// Output order is name, record phone, contact phones, record email, contact emails, one
		// per line; e.g. record phone 123 with contact phones 123 and 456 gives three phone lines,
		// as no duplicates are removed.
		shareInfo.append(shareInfoName).append(this.getDisplayName(favirateId)).append("\n");
		if (!StringsUtil.isEmpty(favirate.getPhone())) {
			shareInfo.append(shareInfoPhone).append(favirate.getPhone()).append("\n");
		} 
		if (listLocalPhones != null && !listLocalPhones.isEmpty()) {
			for (String phone : listLocalPhones) {
				if (!StringsUtil.isEmpty(phone)) {
					shareInfo.append(shareInfoPhone).append(phone).append("\n");
				}
			}
		}
		if (!StringsUtil.isEmpty(favirate.getEmail())) {
			shareInfo.append(shareInfoEmail).append(favirate.getEmail()).append("\n");
		} 
		if (listLocalEmails != null && !listLocalEmails.isEmpty()) {
			for (String  email : listLocalEmails) {
				if (!StringsUtil.isEmpty(email)) {
					shareInfo.append(shareInfoEmail).append(email).append("\n");
				}
			}
		}
		return shareInfo.toString();
	}
	
	/**
	 * 依据收藏人的UUID从缓存或数据库中检索出相对应的收藏联系人
	 * @param userUUID
	 * @return
	 */
	public FavirateModel getFavirateByUuid(String userUUID){
		FavirateModel favirate = null;
		// The in-memory store is checked first; on a hit the record is loaded by id.
		Long favirateId = ((FengxinApplication)context.getApplicationContext()).getFaviratesInMemStore().getFavirateIdByUuid(userUUID);
		if (favirateId != null) {
			favirate = this.getFavirate(favirateId);
		} else {
			FavirateModel favirateUUID = new FavirateModel();
			favirateUUID.setUuid(userUUID);
			// On a miss the table is searched by UUID and the first result returned; the store is
			// not filled here.
			List<FavirateModel> listFavirates = favirateAdapter.search(favirateUUID, FavirateEnums.SearchSpecify.byUuid);
			if (listFavirates != null && !listFavirates.isEmpty()) {
				favirate = listFavirates.get(0);
			} 
		}
		return favirate;
	}
	
	/**
	 * 依据邮箱地址检索收藏人：<br />
	 * 1. 收藏人表中邮箱相同的记录 <br />
	 * 2. 含有此邮箱的通讯录联系人，依据其contactId在收藏人表中对应的记录 <br />
	 * @param communicateEmail
	 * @return
	 */
	public List<FavirateModel> getFavirateByEmail(String communicateEmail) {
		List<FavirateModel> listFavirates =  new ArrayList<FavirateModel>();
		// Null or empty input returns an empty list, never null.
		if (communicateEmail == null || "".equals(communicateEmail)) return listFavirates;
		//1. 检索相邮箱地址的邮箱联系人
		FavirateModel favirateEmail = new FavirateModel();
		favirateEmail.setEmail(communicateEmail);
		List<FavirateModel> listEmail = favirateAdapter.search(favirateEmail, FavirateEnums.SearchSpecify.byEmail);
		if (listEmail != null && !listEmail.isEmpty()) {
			for (FavirateModel emailFavirate : listEmail) {
				listFavirates.add(emailFavirate);
			}
		}
		// 2. 检索相匹配的通讯录客户
		List<ContactUser> listContact = this.getContactsByEmail(communicateEmail);
		if (listContact != null && !listContact.isEmpty()) {
			for (ContactUser contact : listContact) {
				int contactId = contact.getContactId();
				FavirateModel searchContactFavirate = new FavirateModel();
				searchContactFavirate.setContactId(contactId);
				List<FavirateModel> listFavirate = favirateAdapter.search(searchContactFavirate, FavirateEnums.SearchSpecify.byContactId);
				if (listFavirate != null && !listFavirate.isEmpty()) {
					for (FavirateModel contactFavirate : listFavirate) {
						listFavirates.add(contactFavirate);
					}
				}
			}
		}
		return listFavirates;
	}
	
	/**
	 * 依据电话号码检索收藏人：<br />
	 * 1. 收藏人表中电话号码相同的记录 <br />
	 * 2. 含有此电话号码的通讯录联系人，依据其contactId在收藏人表中对应的记录 <br />
	 * @param phone
	 * @return
	 */
	public List<FavirateModel> getFavirateByPhone(String phone){
		List<FavirateModel> listFavirates =  new ArrayList<FavirateModel>();
		// Null or empty input skips both searches and returns an empty list.
		if (phone != null && !"".equals(phone)) {
		//1. 检索收藏人表中电话号码相同的记录
			FavirateModel faviratePhone = new FavirateModel();
			faviratePhone.setPhone(phone);
			List<FavirateModel> listPhone = favirateAdapter.search(faviratePhone, FavirateEnums.SearchSpecify.byPhone);
			if (listPhone != null && !listPhone.isEmpty()) {
				for (FavirateModel phoneFavirate : listPhone) {
					listFavirates.add(phoneFavirate);
				}
			}
		//2. 检索出检索电话对应联系人的 
			List<ContactUser> listContact = this.getContactsByPhone(phone);
			if (listContact != null && !listContact.isEmpty()) {
				for (ContactUser contact : listContact) {
					int contactId = contact.getContactId();
					FavirateModel searchContactFavirate = new FavirateModel();
					searchContactFavirate.setContactId(contactId);
					List<FavirateModel> listFavirate = favirateAdapter.search(searchContactFavirate, FavirateEnums.SearchSpecify.byContactId);
					if (listFavirate != null && !listFavirate.isEmpty()) {
						for (FavirateModel contactFavirate : listFavirate) {
							listFavirates.add(contactFavirate);
						}
					}
				}
			}
		}
		return listFavirates;
	}
	
	/**
	 * 服务器推荐的客户 只检索收藏人表中
	 * @param localUsername
	 * @return
	 */
	public List<FavirateModel> getFavirateByLocUsername(String localUsername) {
		// Unlike the phone and email searches, an empty name returns null rather than an empty
		// list.
		List<FavirateModel> listFavirates =  null ;
		if (!StringsUtil.isEmpty(localUsername)) {
			FavirateModel favirateLocalusername = new FavirateModel();
			favirateLocalusername.setLocUsername(localUsername);
			listFavirates = favirateAdapter.search(favirateLocalusername, FavirateEnums.SearchSpecify.bylocalUsername);
		}
		return listFavirates;
	}
	
	/**
	 * 合并收藏人
	 * updateFavirate是保留收藏人 <br />
	 * deleteFavirate是删除收藏人 <br />
	 * 合并步骤           <br />
	 * 1. 更新保留收藏人 <br />
	 * 2. 更新对话 <br />
	 * 3. 删除不需要的收藏人
	 * @param updateFavirate
	 * @param deleteFavirate
	 * @param updateSpecify
	 */
	public synchronized void hebingFavirate (FavirateModel updateFavirate, FavirateModel deleteFavirate, FavirateEnums.UpdateSpecify updateSpecify) {
		//更新并入favirate收藏人
		this.updateFavirate(updateFavirate, updateSpecify);
		//更新对话
		ConversationUtil conversationUtil = new ConversationUtil(context);
		conversationUtil.updateConversation(updateFavirate.getId(), deleteFavirate.getId());
		//删除favirate收藏人
		this.deleteFavirate(deleteFavirate.getId());
	}
	
	public synchronized long insertFavirate(FavirateModel favirate) {
		long i = 0;
		// Null input returns 0 without touching the table.
		if (favirate == null) return 0;
		i = favirateAdapter.insert(favirate);
		// The returned id is set on the model even when it is not positive, but the queue is
		// notified only for positive ids.
		favirate.setId(i);
		if (i > 0) {
			((FengxinApplication)context.getApplicationContext()).getFaviratesInMemStore().getFavirateQueue().offerAddFavirate(favirate);
		}
		return i;
	}
	
	public synchronized void updateFavirate(FavirateModel favirate, FavirateEnums.UpdateSpecify update) {
		int i = 0;
		i = favirateAdapter.update(favirate, update);
		// The queue hears of the update only when at least one row changed.
		if (i > 0) {
			((FengxinApplication)context.getApplicationContext()).getFaviratesInMemStore().getFavirateQueue().offerUpdatedFavirate(favirate);
		}
	}
	
	public synchronized void deleteFavirate(long favirateId) {
		// The queue hears of the deletion only when at least one row was removed.
		if (favirateAdapter.delete(favirateId) > 0) {
			((FengxinApplication)context.getApplicationContext()).getFaviratesInMemStore().getFavirateQueue().offerDeletedFavirate(favirateId);
		}
	}
	
	public List<FavirateModel> searchFavirate(FavirateModel favirate, FavirateEnums.SearchSpecify specify) {
		return favirateAdapter.search(favirate, specify);
	}
	
	public int getFavirateCount() {
		return favirateAdapter.getFavirateCount();
	}
}
