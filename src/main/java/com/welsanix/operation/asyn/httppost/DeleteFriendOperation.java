/*
 * Removes a friend: it validates the stored favourite named by favirateId, builds and serialises
 * the delete request, and changes local data before the post. generateRequestForm only proceeds
 * for a record with a server uuid and typecol friend, and keeps it in deleteFavirate for
 * doBeforePostRequest. That step either deletes the favourite and its conversations or demotes it
 * to a plain contact, and raises an event so lists can refresh.
 */
package com.welsanix.operation.asyn.httppost;

import android.app.Activity;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.ConversationAdapter;
import com.welsanix.database.enums.ConversationEnums;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.ConversationModel;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.DeleteFriendRequestForm;
import com.welsanix.operation.form.response.DeleteFriendResponseForm;
import com.welsanix.request.json.JsonRequest;
import com.welsanix.util.FavirateUtil;

import org.json.JSONException;

public class DeleteFriendOperation extends HttpPostOperation {
	
	private long favirateId;
	
	private FavirateUtil favirateUtil;
	
	private FavirateModel deleteFavirate;

	public DeleteFriendOperation(Activity activity, EventHandler handler) {
		super(activity, handler);
		
		favirateUtil = new FavirateUtil(activity);
	}

	@Override
	protected void generateRequestForm() {
		// Zero or negative ids cannot name a stored favourite, so nothing is posted.
		if (favirateId <= 0) {
			doNotPost = true;
		} else {
			deleteFavirate = favirateUtil.getFavirate(favirateId);
			if (deleteFavirate == null) {
				doNotPost = true;
			} else {
				String fruuid = deleteFavirate.getUuid();
				int friendType = deleteFavirate.getTypecol();
				// Only friends known to the server, with a non-empty uuid, can be deleted there.
				if (fruuid == null || "".equals(fruuid) || FavirateEnums.TypeCol.friend.getValue() != friendType) {
					doNotPost = true;
				} else {
					requestForm = new DeleteFriendRequestForm(context);
					((DeleteFriendRequestForm)requestForm).setUuid(((FengxinApplication)context.getApplicationContext()).getPersonal().getUuid());
					((DeleteFriendRequestForm)requestForm).setDeviceId(((FengxinApplication)context.getApplicationContext()).getPersonal().getDeviceId());
					((DeleteFriendRequestForm)requestForm).setFriendUuid(deleteFavirate.getUuid());
					try {
						// A JSON error leaves request unassigned and is not reported.
						request = new JsonRequest(requestForm);
					} catch (JSONException e) {

					} 
				}
			} 
		} 
	}

	@Override
	protected void doBeforePostRequest() {
		int typeCol = deleteFavirate.getTypecol();
		if (!(FavirateEnums.TypeCol.friend.getValue() == typeCol || FavirateEnums.TypeCol.stranger.getValue() == typeCol)) {
			doNotPost = true;
		} else if (FavirateEnums.TypeCol.stranger.getValue() == typeCol || (FavirateEnums.TypeCol.friend.getValue() == typeCol && deleteFavirate.getContactId() <= 0)) {
			ConversationAdapter conAdapter = new ConversationAdapter(context);
			ConversationModel conModel = new ConversationModel();
			conModel.setFavirateId(favirateId);
			try {
				// Conversations are deleted first, matched by favourite id; any exception is
				// swallowed so the favourite is still removed.
				conAdapter.delete(conModel, ConversationEnums.DeleteSpecify.byFavirate);
			} catch (Exception e) {
				
			} 
			favirateUtil.deleteFavirate(favirateId);
			// The event carries the typecol read before deletion.
			causeEvent(FengxinEvent.EVENT_FAVIRATE_DELETE, typeCol);
		} else if (FavirateEnums.TypeCol.friend.getValue() == typeCol && deleteFavirate.getContactId() > 0 ){
			// A friend backed by a phone contact, contactId above 0, is kept as a contact instead
			// of being deleted.
			deleteFavirate.setTypecol(FavirateEnums.TypeCol.contact.getValue());
			favirateUtil.updateFavirate(deleteFavirate, FavirateEnums.UpdateSpecify.typeCol);
			// typeCol still holds friend here because it was read before the update.
			causeEvent(FengxinEvent.EVENT_FAVIRATE_UPDATE, typeCol);
		}
	}

	public long getFavirateId() {
		return favirateId;
	}

	public void setFavirateId(long favirateId) {
		this.favirateId = favirateId;
	}

	@Override
	protected void dealWithOKResponse() {
		
	}

	@Override
	protected void generateResponseForm() {
		try {
			responseForm = new DeleteFriendResponseForm(response);
		} catch (JSONException e) {
			
		} 
	}

	@Override
	protected void doFinal() {
		
	}
	
	@Override
	protected void dealWithFailureResponse() {
		super.dealWithFailureResponse();
		// Overrides whatever error the base class set, so callers always see ORIGINAL_ERRORCODE on
		// failure.
		errorCode = ORIGINAL_ERRORCODE;
	}

}
