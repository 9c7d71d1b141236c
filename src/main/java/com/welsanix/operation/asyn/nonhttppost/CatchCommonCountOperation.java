/*
 * Reads the number of stored common phrases from CommonLanguageAdapter on each run and raises
 * EVENT_CATCH_COMMON_COUNT with that count. The before and final steps do nothing.
 */
package com.welsanix.operation.asyn.nonhttppost;

import android.content.Context;

import com.welsanix.database.CommonLanguageAdapter;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.LocalOperation;

//获得常用语数量
public class CatchCommonCountOperation extends LocalOperation {

	private CommonLanguageAdapter commonLanguageAdapter;

	public CatchCommonCountOperation(Context context, EventHandler handler) {
		super(context, handler);
		commonLanguageAdapter = new CommonLanguageAdapter(context);
	}

	@Override
	protected void doBefore() {
	}

	@Override
	protected void doLocalOp() {
		causeEvent(FengxinEvent.EVENT_CATCH_COMMON_COUNT, commonLanguageAdapter.getCount());
	}

	@Override
	protected void doFinal() {
	}
}
