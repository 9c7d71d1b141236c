/*
 * Fetches the site's recommended users and stores them, at most once every RECOMMEND_PERIODS days.
 * doBeforePostRequest sets doNotPost in three cases: there is no personal record, contacts have
 * never been uploaded, or the last fetch is too recent. Otherwise the request carries the user's
 * uuid and device id. Each user in the parsed RecommendResponseForm list is passed to
 * FavirateUtil, and the lastRecommend field is then updated through PersonalAdapter.
 */
package com.welsanix.operation.asyn.httppost;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.constants.OperationConstants;
import com.welsanix.database.PersonalAdapter;
import com.welsanix.database.enums.PersonalEnums;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.RecommendUser;
import com.welsanix.operation.HttpPostOperation;
import com.welsanix.operation.form.request.RecommendRequestForm;
import com.welsanix.operation.form.response.RecommendResponseForm;
import com.welsanix.util.DateUtil;
import com.welsanix.util.FavirateUtil;
import com.welsanix.util.StringsUtil;

import java.util.List;

import org.json.JSONException;

/**
 * 获取网站的推荐信息
 */
public class RecommendOperation extends HttpPostOperation {
	/** 两次发送请求之间间隔的天数*/
	private static final int RECOMMEND_PERIODS = 15;
	private FavirateUtil favirateUtil;
	/**
	 * Taken once from the application in the constructor, and it is this object that
	 * doBeforePostRequest checks; generateRequestForm reads the application's record again.
	 */
	private PersonalModel personal;
	private PersonalAdapter personalAdapter;
	/**每次处理recommond的间隔sleep的时间*/
	private static final long SLEEP_PER_DEALRECOMMOND = 100L;
	public RecommendOperation(Context context, EventHandler handler) {
		super(context, handler);
		personal = ((FengxinApplication) context.getApplicationContext())
				.getPersonal();
		favirateUtil = new FavirateUtil(context);
		personalAdapter = new PersonalAdapter(context);
	}

	@Override
	protected void generateRequestForm() {
		RecommendRequestForm requestForm = new RecommendRequestForm(context);
		requestForm.setUuid(((FengxinApplication) context
				.getApplicationContext()).getPersonal().getUuid());
		requestForm.setDeviceId(((FengxinApplication) context
				.getApplicationContext()).getPersonal().getDeviceId());
		this.requestForm = requestForm;
	}

	@Override
	protected void dealWithOKResponse() {
		List<RecommendUser> recUsers = ((RecommendResponseForm) responseForm).getRecommendList();
		// Entries with an empty uuid are skipped with no pause. Each stored user is followed by a
		// SLEEP_PER_DEALRECOMMOND pause, so 20 stored users take at least 2 seconds. An interrupt
		// only ends the current pause and the loop goes on.
		for(RecommendUser user : recUsers){
			if(!StringsUtil.isEmpty(user.getUuid())){
				favirateUtil.updateRecommendUser(user);
				try {
					Thread.sleep(SLEEP_PER_DEALRECOMMOND );
				} catch (InterruptedException e) { }
			}
		}
		// Runs after the loop whether or not any user was stored.
		personalAdapter.update(null, PersonalEnums.UpdateSpecify.lastRecommend);
	}

	@Override
	protected void doFinal() {

	}

	@Override
	protected void generateResponseForm() {
		try {
			responseForm = new RecommendResponseForm(response);
		} catch (JSONException e) {
			// A body that is not valid JSON leaves responseForm unset and reports
			// CLIENT_ERROR_JSONEXCEPTION.
			errorCode = OperationConstants.CLIENT_ERROR_JSONEXCEPTION;
		}
	}

	@Override
	protected void doBeforePostRequest() {
		if (personal == null) {
			doNotPost = true;
		} else {
			String lastRecommendTime = personal.getLastGetRecommendTime();
			String lastUpTime = personal.getLastUpContactTime();
			// An empty or null upload time means the contact list has not been sent, so no
			// recommendations are requested.
			if (lastUpTime == null || "".equals(lastUpTime)) {
				// 还没有上传联系人列表
				doNotPost = true;
			} else if (lastRecommendTime != null
					&& !"".equals(lastRecommendTime)
					&& DateUtil.diffDay(DateUtil.currentDate("yyyy-MM-dd"),
							lastRecommendTime) < RECOMMEND_PERIODS) {
				// 在两次获取推荐列表来讲的时间间隔为基于RECOMMEND_PERIODS天
				doNotPost = true;
			}
		}

	}

	@Override
	protected void dealWithFailureResponse() {
		super.dealWithFailureResponse();
		// Every failure is reported to the caller as ORIGINAL_ERRORCODE after the base handling.
		errorCode = ORIGINAL_ERRORCODE;
	}
}
