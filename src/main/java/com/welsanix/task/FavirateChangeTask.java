/*
 * Drains the shared favourites change queue held by the application's in-memory store and applies
 * each change to that store. Additions are handled first, then deletions, then updates. After each
 * change it raises an event: the new entry's column for an add, the old column for a delete, and
 * the old and new columns for an update. The handler must be set with setHandler before the task
 * runs, or the work is skipped.
 */
package com.welsanix.task;

import android.content.Context;

import com.welsanix.app.FengxinApplication;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.model.FavirateQueue;
import com.welsanix.operation.LocalOperation;

import java.util.HashMap;
import java.util.Map;

/** 联系人更新同步,包括 增删改 */
public class FavirateChangeTask extends LocalOperation {

	public FavirateChangeTask(Context context) {
		super(context, null);
	}

	@Override
	protected void doBefore() {
	}

	@Override
	protected void doLocalOp() {
		// Without a handler no event could be delivered, so the queue is left untouched and its
		// items stay for a later run.
		if (mHandler == null) {
			return;
		}
		FavirateQueue favirateQueue = ((FengxinApplication) context.getApplicationContext()).getFaviratesInMemStore().getFavirateQueue();
		dealAddFavirate(favirateQueue);
		dealRemoveFavirate(favirateQueue);
		dealUpdateFavirate(favirateQueue);
	}

	private void dealAddFavirate(FavirateQueue favirateQueue) {
		if (favirateQueue == null) {
			return;
		}
		FavirateModel favirate;
		// Polls until the queue returns null, so every pending addition queued before that point
		// is applied in one run.
		while (true) {
			favirate = favirateQueue.pollAddFavirate();
			if (favirate == null) {
				break;
			}
			((FengxinApplication) context.getApplicationContext()).getFaviratesInMemStore().addFavirateInMem(favirate);
			// 联系人新增事件
			causeEvent(FengxinEvent.EVENT_FAVIRATE_ADD, favirate.getTypecol());
		}
	}

	private void dealRemoveFavirate(FavirateQueue favirateQueue) {
		if (favirateQueue == null) {
			return;
		}
		Long favirateId;
		while (true) {
			favirateId = favirateQueue.pollDeletedFavirate();
			if (favirateId == null) {
				break;
			}
			// The column must be read before removal, because the event reports the group the
			// entry was in. The id must still be in the column map; a missing entry unboxes null
			// and throws NullPointerException.
			int colType = ((FengxinApplication) context.getApplicationContext()).getFaviratesInMemStore().getMapFavirateCol().get(favirateId);
			((FengxinApplication) context.getApplicationContext()).getFaviratesInMemStore().removeFavirateInMem(favirateId);
			// 联系人删除事件
			causeEvent(FengxinEvent.EVENT_FAVIRATE_DELETE, colType);
		}
	}

	private void dealUpdateFavirate(FavirateQueue favirateQueue) {
		if (favirateQueue == null) {
			return;
		}
		FavirateModel favirate;
		while (true) {
			favirate = favirateQueue.pollUpdatedFavirate();
			if (favirate == null) {
				break;
			}
			// 先记录原有分组
			int oriPartCol = ((FengxinApplication) context.getApplicationContext()).getFaviratesInMemStore().getMapFavirateCol()
					.get(favirate.getId());
			((FengxinApplication) context.getApplicationContext()).getFaviratesInMemStore().updateFavirateInMem(favirate);
			// The column is read again after the update so a move can be reported. For example,
			// moving from column 2 to 3 sends {oriPartCol=2, nowPartCol=3}; if the values are
			// equal, only the contents changed.
			int nowPartCol = ((FengxinApplication) context.getApplicationContext()).getFaviratesInMemStore().getMapFavirateCol()
					.get(favirate.getId());
			Map<String, Integer> mapUpdateCol = new HashMap<String, Integer>();
			mapUpdateCol.put("oriPartCol", oriPartCol);
			mapUpdateCol.put("nowPartCol", nowPartCol);
			// 联系人更新事件
			causeEvent(FengxinEvent.EVENT_FAVIRATE_UPDATE, mapUpdateCol);
		}
	}

	@Override
	protected void doFinal() {
	}

	public void setHandler(EventHandler handler) {
		mHandler = handler;
	}

}
