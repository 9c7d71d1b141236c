/*
 * Reconciles the local friend list with the server's: it posts the uuids of the locally stored
 * system friends together with the user's uuid and device id, and on an OK response adds each user
 * the server returns in its add list to the local store. EVENT_FRIENDS_COMPARED is then raised
 * from doFinal with no payload.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.SystemUser;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.CompareFriendsRequestForm;
import com.welsanix.operation.form.response.CompareFriendsResponseForm;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.StringsUtil;

import java.util.List;

import org.json.JSONException;

public class CompareFriendsOperation extends HttpPostOperation {
	
	private FavirateUtil favirateUtil;

	public CompareFriendsOperation(Context context, EventHandler handler) {
		super(context, handler);
		
		favirateUtil = new FavirateUtil(context);
	}
	
	private void delFriends(List<SystemUser> delFriends) {
		if (delFriends == null || delFriends.isEmpty()) {
			return;
		} else {
		}
	}
	
	private void addFriends(List<SystemUser> addFriends) {
		if (addFriends == null || addFriends.isEmpty()) {
			return;
		} else {
			for (SystemUser user : addFriends) {
				// Users with an empty uuid, as judged by StringsUtil.isEmpty, are skipped.
				if (!StringsUtil.isEmpty(user.getUuid())) {
					favirateUtil.addSystemUserToFriend(user);
				}
			}
		}
	}

	@Override
	protected void generateRequestForm() {
		// SearchSpecify.systemFriends with a null first argument selects the stored friends whose
		// uuids are sent.
		List<FavirateModel> favirates = favirateUtil.searchFavirate(null, FavirateEnums.SearchSpecify.systemFriends);
		StringBuffer friendsUuids = new StringBuffer();
		if (favirates != null && !favirates.isEmpty()) {
			for (FavirateModel favirate : favirates) {
				// Each uuid is preceded by a comma, so uuids a and b give ",a,b"; with no friends
				// the string is empty.
				friendsUuids.append(",");
				friendsUuids.append(favirate.getUuid());
			}
		}
		requestForm = new CompareFriendsRequestForm(context);
		((CompareFriendsRequestForm)requestForm).setCompareFriendUuids(friendsUuids.toString());
		((CompareFriendsRequestForm)requestForm).setUuid(((FengxinApplication)context.getApplicationContext()).getPersonal().getUuid());
		((CompareFriendsRequestForm)requestForm).setDeviceId(((FengxinApplication)context.getApplicationContext()).getPersonal().getDeviceId());
	}

	@Override
	protected void doBeforePostRequest() {
		
	}

	@Override
	protected void generateResponseForm() {
		try {
			responseForm = new CompareFriendsResponseForm(response);
		} catch (JSONException e) {

		}
	}

	@Override
	protected void dealWithOKResponse() {
		// Only the add list is read from the response.
		List<SystemUser> addFriends = ((CompareFriendsResponseForm)responseForm).getAddFriends();
		
		addFriends(addFriends);
	}

	@Override
	protected void doFinal() {
		// EVENT_FRIENDS_COMPARED is raised whatever the outcome.
		causeEvent(FengxinEvent.EVENT_FRIENDS_COMPARED, null);
	}

}
