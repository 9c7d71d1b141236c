/*
 * Sends an add-friend request for one person and mirrors the friendship in the local favourites
 * store. generateRequestForm stamps the request with the signed-in user's uuid and device id from
 * the application's personal record, then hands off by addSource: addByPart works from a stored
 * favourite looked up by friendFavirateId, addByMinds from a SystemUser. Each path sets doNotPost
 * when it has no usable identifier. Both paths write local friend state while the form is built,
 * before any post. On an OK response the part path copies the server's identity fields into the
 * same dealFavirate it loaded, which is why that record is kept as a field.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.constants.OperationConstants;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.ContactUser;
import com.welsanix.model.SystemUser;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.AddFriendRequestForm;
import com.welsanix.operation.form.response.AddFriendResponseForm;
import com.welsanix.util.ContactUtil;
import com.welsanix.util.FavirateUtil;

import org.json.JSONException;

public class AddFriendOperation extends HttpPostOperation {
	
	private long friendFavirateId; // 好友联系人id
	
	private AddSource addSource; // 增加好友的来源：part是从通讯录好友进行增加，minds是从用户心念列表进行增加
	
	private SystemUser systemUser; // 对方信息
	
	private FavirateModel dealFavirate;  // 要改为“好友”关系的联系人
	
	private FavirateUtil favirateUtil;

	public AddFriendOperation(Context context, EventHandler handler) {
		super(context, handler);
		
		favirateUtil = new FavirateUtil(context);
	}

	@Override
	protected void generateRequestForm() {
		// With neither a SystemUser nor a favourite id there is nothing to identify the friend, so
		// nothing is posted; a zero id counts as unset.
		if (systemUser == null && friendFavirateId == 0) {
			doNotPost = true;
		} else {
			requestForm = new AddFriendRequestForm(context);
			((AddFriendRequestForm)requestForm).setUuid(((FengxinApplication)context.getApplicationContext()).getPersonal().getUuid());
			((AddFriendRequestForm)requestForm).setDeviceId(((FengxinApplication)context.getApplicationContext()).getPersonal().getDeviceId());
			
			if (addSource == AddSource.part) {
				addByPart();
			} else if (addSource == AddSource.minds) {
				addByMinds();
			} else {
				doNotPost = true;
			}
		} 
	}

	@Override
	protected void doBeforePostRequest() { 
		// Only the minds path raises EVENT_ADDING_LINGXI before posting, carrying the target user.
		if (addSource == AddSource.minds) {
			causeEvent(FengxinEvent.EVENT_ADDING_LINGXI, systemUser);
		}
	}

	@Override
	protected void generateResponseForm() {
		try {
			responseForm = new AddFriendResponseForm(response);
		} catch (JSONException e) {
			errorCode = OperationConstants.CLIENT_ERROR_JSONEXCEPTION;
		}
	}

	@Override
	protected void dealWithOKResponse() {
		// The minds path needs no work here because addByMinds already stored the user locally.
		if (addSource == AddSource.part) {
			dealFavirate.setUuid(((AddFriendResponseForm)responseForm).getFriendUuid());
			dealFavirate.setUsername(((AddFriendResponseForm)responseForm).getUsername());
			dealFavirate.setEmail(((AddFriendResponseForm)responseForm).getEmail());
			dealFavirate.setPhone(((AddFriendResponseForm)responseForm).getMobilePhone());
			dealFavirate.setTypecol(FavirateEnums.TypeCol.friend.getValue());
			dealFavirate.setTypesys(FavirateEnums.TypeSys.system.getValue());
			// Saves with the systemInfo specifier and records the contact as a system user with
			// the server's uuid, name, email and phone.
			favirateUtil.updateFavirate(dealFavirate, FavirateEnums.UpdateSpecify.systemInfo);
		}
	}

	@Override
	protected void doFinal() { 
		
	}
	
	private void addByPart() {
		dealFavirate = favirateUtil.getFavirate(friendFavirateId);
		if (dealFavirate == null) {
			doNotPost = true;
		} else {
			String uuid = dealFavirate.getUuid();
			// Without a server uuid the friend is named by email or phone, chosen by typesys; with
			// one, only the uuid is sent.
			if (uuid == null || "".equals(uuid)) {
				// 如果是系统联系人，那么发送email和phone
				if (FavirateEnums.TypeSys.contact.getValue() == dealFavirate.getTypesys()) {
					int contactId = dealFavirate.getContactId();
					ContactUtil contactUtil = new ContactUtil(context);
					ContactUser contact = contactUtil.getContact(contactId);
					// Either string may be empty; a post goes out only when at least one is
					// non-empty, and each non-empty one is set on the form.
					String emails = contact.uploadEmails();
					String phones = contact.uploadPhones();
					if ((emails == null || "".equals(emails)) && (phones == null || "".equals(phones))) {
						doNotPost = true;
					} else {
						if (emails != null && !"".equals(emails)) {
							((AddFriendRequestForm)requestForm).setEmail(emails);
						}
						if (phones != null && !"".equals(phones)) {
							((AddFriendRequestForm)requestForm).setMobilePhone(phones);
						}
					}
				} else if (FavirateEnums.TypeSys.email.getValue() == dealFavirate.getTypesys()) {
					String email = dealFavirate.getEmail();
					if (email == null || "".equals(email)) {
						doNotPost = true;
					} else {
						((AddFriendRequestForm)requestForm).setEmail(email);
					}
				} else if (FavirateEnums.TypeSys.phone.getValue() == dealFavirate.getTypesys()) {
					String phone = dealFavirate.getPhone();
					if (phone == null || "".equals(phone)) {
						doNotPost = true;
					} else {
						((AddFriendRequestForm)requestForm).setMobilePhone(phone);
					}
				} else {
					doNotPost = true;
				}
			} else {
				((AddFriendRequestForm)requestForm).setFriendUuid(uuid);
			}
			
			// Runs for every record found, including ones where an earlier branch set doNotPost.
			dealFavirate.setTypecol(FavirateEnums.TypeCol.friend.getValue());
			favirateUtil.updateFavirate(dealFavirate, FavirateEnums.UpdateSpecify.typeCol);
		}
	}
	
	private void addByMinds() {
		// The minds path needs a SystemUser with a non-empty uuid.
		if (systemUser == null || systemUser.getUuid() == null || "".equals(systemUser.getUuid())) {
			doNotPost = true;
		} else {
			((AddFriendRequestForm)requestForm).setFriendUuid(systemUser.getUuid());
			// The user is added to local friends before the request is posted.
			favirateUtil.addSystemUserToFriend(systemUser);
		}
	}

	public long getFriendFavirateId() {
		return friendFavirateId;
	}

	public void setFriendFavirateId(long friendFavirateId) {
		this.friendFavirateId = friendFavirateId;
	}

	public AddSource getAddSource() {
		return addSource;
	}

	public void setAddSource(AddSource addSource) {
		this.addSource = addSource;
	}

	public SystemUser getSystemUser() {
		return systemUser;
	}

	public void setSystemUser(SystemUser systemUser) {
		this.systemUser = systemUser;
	}

	public enum AddSource {
		minds,
		part
	}
}
