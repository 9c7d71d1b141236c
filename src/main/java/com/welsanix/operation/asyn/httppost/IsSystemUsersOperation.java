/*
 * Uploads the phone's contacts in batches so the server can report which ones are system users,
 * and records where the upload got to. doBeforePostRequest reads the saved last contact id and
 * counts the contacts after it. It skips the upload when no resume point is saved and the last
 * upload time is under 14 days old. httpOperation then runs one base post per batch of up to 100.
 * Each OK response stores the recommended users and saves the last contact sent, or 0 after the
 * final batch, so an interrupted upload continues from there.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.constants.OperationConstants;
import com.welsanix.database.enums.PersonalEnums;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.ContactUser;
import com.welsanix.model.RecommendUser;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.IsSystemUsersRequestForm;
import com.welsanix.operation.form.response.IsSystemUsersResponseForm;
import com.welsanix.util.DateUtil;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.PersonalUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * @category 批量判断用户是否为系统用户
 * 
 */
public class IsSystemUsersOperation extends HttpPostOperation {

	private PersonalModel personal;
	/**
	 * Days that must pass after the last upload before a new pass starts.
	 */
	private static final int UPLOAD_PERIODS = 14;
	/**
	 * Largest number of contacts in one post.
	 */
	private static final int UPLOADCOUNT_PERPOST = 100;
	private List<ContactUser> postContacts;
	/**
	 * Number of posts, from ceiling division: 250 remaining contacts give ceil(2.5) = 3 posts, and
	 * 0 contacts give none.
	 */
	private int postCount;
	private int lastContactId;
	private boolean lastPost;
	private FavirateUtil favirateUtil;
	private PersonalUtil personalUtil;

	public IsSystemUsersOperation(Context context, EventHandler handler) {
		super(context, handler);
		personal = ((FengxinApplication) context.getApplicationContext())
				.getPersonal();
		favirateUtil = new FavirateUtil(context);
		personalUtil = new PersonalUtil(context);
	}

	@Override
	protected void doBeforePostRequest() {
		if (personal == null) {
			doNotPost = true;
			return;
		}
		lastContactId = personal.getEndedUpContactId();
		// A saved id of 0 means no upload is under way. The 14-day wait applies only then, and a
		// null or empty upload time lets the upload go ahead.
		if (lastContactId == 0) {
			String lastUpTime = personal.getLastUpContactTime();
			if (lastUpTime != null && !"".equals(lastUpTime)) {
				String cur = DateUtil.currentDate("yyyy-MM-dd");
				if (DateUtil.diffDay(cur, lastUpTime) < UPLOAD_PERIODS) {
					doNotPost = true;
					return;
				}
			}
		}
		int afterContact = favirateUtil.countAfterContact(lastContactId);
		postCount = (int) Math.ceil((double) afterContact / UPLOADCOUNT_PERPOST);
	}

	@Override
	protected void httpOperation() throws UnknownHostException,
			SocketTimeoutException, IOException {
		// Each pass reads the batch after lastContactId, which dealWithOKResponse moves forward.
		// The batches therefore advance only through that update.
		for (int i = 0; i < postCount; i++) {
			if (i == postCount - 1) {
				lastPost = true;
			}
			List<ContactUser> list = favirateUtil.listContacts(lastContactId,
					UPLOADCOUNT_PERPOST);
			if (list.size() > UPLOADCOUNT_PERPOST) {
				// A list over the limit is cut to its first 100 contacts.
				postContacts = list.subList(0, UPLOADCOUNT_PERPOST);
			} else {
				postContacts = list;
			}
			super.httpOperation();
		}
	}

	@Override
	protected void generateRequestForm() {
		requestForm = new IsSystemUsersRequestForm(context);
		((IsSystemUsersRequestForm) requestForm).setUuid(((FengxinApplication) context
				.getApplicationContext()).getPersonal().getUuid());
		((IsSystemUsersRequestForm) requestForm)
				.setDeviceId(((FengxinApplication) context
						.getApplicationContext()).getPersonal().getDeviceId());
		((IsSystemUsersRequestForm) requestForm).setUsers(postContacts);
	}

	@Override
	protected void generateResponseForm() {
		try {
			responseForm = new IsSystemUsersResponseForm(response);
		} catch (JSONException e) {
			errorCode = OperationConstants.CLIENT_ERROR_JSONEXCEPTION;
		}
	}

	@Override
	protected void dealWithOKResponse() {
		List<RecommendUser> listRecommends = ((IsSystemUsersResponseForm) responseForm)
				.getRecommendUsers();
		for (RecommendUser recomendUser : listRecommends) {
			favirateUtil.updateRecommendUser(recomendUser);
		}
		// After the final batch the resume point goes back to 0, so the next run starts a new pass
		// and is subject to the 14-day wait.
		if (lastPost) {
			personal.setEndedUpContactId(0);
		} else {
			// The resume point, and the next batch's start, move to the last contact sent in this
			// batch; an empty batch would fail here.
			lastContactId = postContacts.get(postContacts.size() - 1).getContactId();
			personal.setEndedUpContactId(lastContactId);
		}
		personalUtil.updatePersonal(personal,
				PersonalEnums.UpdateSpecify.lastUploadContact);
	}

	@Override
	protected void doFinal() {

	}

	@Override
	protected void dealWithFailureResponse() {
		super.dealWithFailureResponse();
		// A failed batch is not reported as an error, because errorCode is reset to
		// ORIGINAL_ERRORCODE.
		errorCode = ORIGINAL_ERRORCODE;
	}

	/**
	 * @param lastContactId
	 *            the lastContactId to set
	 */
	public void setLastContactId(int lastContactId) {
		this.lastContactId = lastContactId;
	}
}
