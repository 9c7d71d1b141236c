/*
 * Fetches details for unconfirmed favourites, one per run, through GetUserDetailOperation. It
 * picks the first entry in the unknown column that is not already being fetched, records its id in
 * the store's in-progress list, and hands over to the parent's pre-post step. If there is nothing
 * to fetch, the post is cancelled.
 */
package com.welsanix.task;

import android.content.Context;

import com.welsanix.app.FaviratesInfoInMemStore;
import com.welsanix.app.FengxinApplication;
import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.model.PartList;
import com.welsanix.operation.asyn.httppost.GetUserDetailOperation;

import java.util.List;

/** 更新未确认联系人 */
public class UpdateUnknowFavirateTask extends GetUserDetailOperation {
	/** 联系人集合 */
	FaviratesInfoInMemStore faviratesInfoInMemStore;

	public UpdateUnknowFavirateTask(Context context) {
		super(context, null);
		this.faviratesInfoInMemStore = ((FengxinApplication) context.getApplicationContext()).getFaviratesInMemStore();
	}

	@Override
	protected void doBeforePostRequest() {
		PartList partListUnkonw = faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.unknow);
		if (partListUnkonw == null) {
			doNotPost = true;
			return;
		}
		List<FavirateModel> listUnknowFavirate = partListUnkonw.showPart();
		if (listUnknowFavirate == null || listUnknowFavirate.isEmpty()) {
			doNotPost = true;
			return;
		}
		// 取第一个尚未在更新中的未确认联系人
		for (FavirateModel unknowFavirate : listUnknowFavirate) {
			// An id already in the in-progress list belongs to another running task, so it is
			// skipped. This keeps two tasks from fetching the same favourite.
			List<Long> listUpdateDetailsFavirates = faviratesInfoInMemStore.getListUpdateDetailsFavirates();

			// favirateId is the parent's field, so the parent's request and response steps act on
			// the favourite chosen here.
			favirateId = unknowFavirate.getId();
			if (listUpdateDetailsFavirates.contains(favirateId)) {
				continue;
			}
			listUpdateDetailsFavirates.add(favirateId);
			super.doBeforePostRequest();
			return;
		}
		doNotPost = true;
	}

	@Override
	protected void generateRequestForm() {
		super.generateRequestForm();

	}

	@Override
	protected void generateResponseForm() {
		super.generateResponseForm();
	}

	@Override
	protected void dealWithOKResponse() {
		super.dealWithOKResponse();
		// On success the entry leaves both the unknown column and the in-progress list, so it is
		// not picked again.
		faviratesInfoInMemStore.getPartList(FavirateEnums.TypeCol.unknow).remove(favirateId);

		List<Long> listUpdateDetailsFavirates = faviratesInfoInMemStore.getListUpdateDetailsFavirates();
		// Boxing makes List.remove(Object) handle this call, so the id is removed by value rather
		// than used as an index.
		listUpdateDetailsFavirates.remove(Long.valueOf(favirateId));
	}

	@Override
	protected void dealWithFailureResponse() {
		super.dealWithFailureResponse();
		List<Long> listUpdateDetailsFavirates = faviratesInfoInMemStore.getListUpdateDetailsFavirates();
		// On failure only the in-progress mark is cleared. The entry stays in the unknown column,
		// so a later run can try it again.
		listUpdateDetailsFavirates.remove(Long.valueOf(favirateId));
	}

	@Override
	protected void doFinal() {

	}

}
