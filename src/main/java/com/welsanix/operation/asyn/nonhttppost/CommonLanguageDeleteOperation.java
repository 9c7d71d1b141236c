/*
 * Deletes one common phrase by id. doLocalOp stores how many rows the adapter removed, and doFinal
 * uses that count to decide whether to announce the deletion with the id.
 */
package com.welsanix.operation.asyn.nonhttppost;

import android.content.Context;

import com.welsanix.database.CommonLanguageAdapter;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.LocalOperation;

//常用语删除
public class CommonLanguageDeleteOperation extends LocalOperation {

	private CommonLanguageAdapter commonLanguageAdapter;

	/**
	 * Id of the phrase to delete; it is 0 when setCommonId is never called.
	 */
	private long commonId;

	private int deleteCount;

	public CommonLanguageDeleteOperation(Context context, EventHandler handler) {
		super(context, handler);
		commonLanguageAdapter = new CommonLanguageAdapter(context);
	}

	@Override
	protected void doBefore() {
	}

	@Override
	protected void doFinal() {
		// EVENT_LOCOP_COMMONLANGUAGEDELETED fires only when at least one row was removed, so a
		// missing id raises nothing.
		if (deleteCount != 0) {
			causeEvent(FengxinEvent.EVENT_LOCOP_COMMONLANGUAGEDELETED, commonId);
		}
	}

	@Override
	protected void doLocalOp() {
		deleteCount = commonLanguageAdapter.delete(commonId);
	}

	public long getCommonId() {
		return commonId;
	}

	public void setCommonId(long commonId) {
		this.commonId = commonId;
	}
}
