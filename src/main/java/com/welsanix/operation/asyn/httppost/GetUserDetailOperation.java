/*
 * Refreshes one stored favourite's email, phone and username from the server and reconciles it
 * with local records. The caller sets favirateId; generateRequestForm loads that favourite and
 * builds a request with the device id, the user's own uuid and the favourite's uuid, or sets
 * doNotPost when the favourite or its uuid is missing. On an OK response dealWithOKResponse copies
 * the three fields onto the favourite loaded in the request step. It then either updates that
 * favourite or merges it into another matching record. EVENT_CAUSE_UPDATEUSERINFO and
 * EVENT_END_UPDATEUSERINFO bracket the work for listeners.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.constants.OperationConstants;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.GetUserDetailRequestForm;
import com.welsanix.operation.form.response.GetUserDetailResponseForm;
import com.welsanix.util.FavirateUtil;

import java.util.List;

import org.json.JSONException;

/**
 * 
 * @category 获取用户详细资料
 * 
 */
public class GetUserDetailOperation extends HttpPostOperation {
	/**
	 * Id of the favourite to refresh, set through setFavirateId; generateRequestForm reads it, so
	 * it must be set before the request is built.
	 */
	protected long favirateId;
	/**
	 * Record loaded in generateRequestForm and changed in dealWithOKResponse, so both steps work
	 * on the same object.
	 */
	private FavirateModel favirate;
	private FavirateUtil favirateUtil;

	public GetUserDetailOperation(Context context, EventHandler handler) {
		super(context, handler);
		favirateUtil = new FavirateUtil(context);
	}

	@Override
	protected void generateRequestForm() {
		// A null record, a null uuid or an empty uuid all skip the post, because the request
		// carries the friend's uuid.
		favirate = favirateUtil.getFavirate(favirateId);
		if (favirate == null || favirate.getUuid() == null
				|| "".equals(favirate.getUuid())) {
			doNotPost = true;
		} else {
			requestForm = new GetUserDetailRequestForm(context);
			((GetUserDetailRequestForm) requestForm)
					.setDeviceId(((FengxinApplication) context
							.getApplicationContext()).getPersonal()
							.getDeviceId());
			((GetUserDetailRequestForm) requestForm)
					.setUuid(((FengxinApplication) context
							.getApplicationContext()).getPersonal().getUuid());
			((GetUserDetailRequestForm) requestForm).setFriendUuid(favirate
					.getUuid());
		}
	}

	@Override
	protected void doBeforePostRequest() {
		causeEvent(FengxinEvent.EVENT_CAUSE_UPDATEUSERINFO, null);
	}

	@Override
	protected void generateResponseForm() {
		try {
			// A JSON parse failure leaves no form and reports CLIENT_ERROR_JSONEXCEPTION.
			responseForm = new GetUserDetailResponseForm(response);
		} catch (JSONException e) {
			errorCode = OperationConstants.CLIENT_ERROR_JSONEXCEPTION;
		}
	}

	@Override
	protected void dealWithOKResponse() {
		String email = ((GetUserDetailResponseForm) responseForm).getEmail();
		String phone = ((GetUserDetailResponseForm) responseForm)
				.getMobilePhone();
		String username = ((GetUserDetailResponseForm) responseForm)
				.getUsername();
		favirate.setEmail(email);
		favirate.setPhone(phone);
		favirate.setUsername(username);
		// Only favourites whose type is unknow are matched against other records; any other type
		// is just updated with the new fields.
		if (favirate.getTypecol() == FavirateEnums.TypeCol.unknow
				.getValue()) {
			FavirateModel matched = null;
			// Records with the same phone are searched first. The email lookup runs only when the
			// phone lookup gives null or an empty list, not when it finds records of which none
			// match. In each list the first candidate that has no uuid, or has this favourite's
			// uuid, is the match.
			List<FavirateModel> list = favirateUtil
					.getFavirateByPhone(phone);
			if (list != null && !list.isEmpty()) {
				for (FavirateModel candidate : list) {
					if (candidate.getUuid() == null || "".equals(candidate.getUuid())) {
						matched = candidate;
						break;
					}
					if (candidate.getUuid().equals(favirate.getUuid())) {
						matched = candidate;
						break;
					}
				}
			} else {
				list = favirateUtil
						.getFavirateByEmail(email);
				if (list != null && !list.isEmpty()) {
					for (FavirateModel candidate : list) {
						if (candidate.getUuid() == null || "".equals(candidate.getUuid())) {
							matched = candidate;
							break;
						}
						if (candidate.getUuid().equals(favirate.getUuid())) {
							matched = candidate;
							break;
						}
					}
				}
			}
			// With no match, this favourite itself becomes a stranger before it is stored.
			if (matched == null) {
				favirate.setTypecol(FavirateEnums.TypeCol.stranger
						.getValue());
				favirateUtil.updateFavirate(favirate,
						FavirateEnums.UpdateSpecify.systemInfo);
				// EVENT_FAVIRATE_UPDATE fires on every path of a handled OK response.
				causeEvent(FengxinEvent.EVENT_FAVIRATE_UPDATE, null);
			} else {
				// A matched record of unknown type becomes a stranger. It then takes this
				// favourite's uuid and server fields and is marked as a system user before
				// hebingFavirate gets both records.
				if (matched.getTypecol() == FavirateEnums.TypeCol.unknow.getValue()) {
					matched.setTypecol(FavirateEnums.TypeCol.stranger.getValue());
				}
				matched.setUuid(favirate.getUuid());
				matched.setUsername(username);
				matched.setPhone(phone);
				matched.setEmail(email);
				matched.setTypesys(FavirateEnums.TypeSys.system.getValue());
				favirateUtil.hebingFavirate(matched, favirate,
						FavirateEnums.UpdateSpecify.systemInfo);
				causeEvent(FengxinEvent.EVENT_FAVIRATE_UPDATE, null);
			}
		} else {
			favirateUtil.updateFavirate(favirate,
					FavirateEnums.UpdateSpecify.systemInfo);
			causeEvent(FengxinEvent.EVENT_FAVIRATE_UPDATE, null);
		}
	}

	public long getFavirateId() {
		return favirateId;
	}

	public void setFavirateId(long favirateId) {
		this.favirateId = favirateId;
	}

	@Override
	protected void doFinal() {
		// EVENT_END_UPDATEUSERINFO pairs with EVENT_CAUSE_UPDATEUSERINFO from doBeforePostRequest.
		causeEvent(FengxinEvent.EVENT_END_UPDATEUSERINFO, null);
	}

}
