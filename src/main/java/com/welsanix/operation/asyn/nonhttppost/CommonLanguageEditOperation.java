/*
 * Writes one common phrase during doFinal: an id of 0 inserts a new row, and any other id rewrites
 * that row's content. A null content writes nothing, yet the event is still raised with null data.
 */
package com.welsanix.operation.asyn.nonhttppost;

import android.content.Context;

import com.welsanix.database.CommonLanguageAdapter;
import com.welsanix.database.model.CommonLanguageModel;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.LocalOperation;

/**
 * Inserts or updates one common phrase. EVENT_LOCOP_EDITCOMMONLANGUAGE is raised at the end of
 * doFinal, once the row is written.
 */
public class CommonLanguageEditOperation extends LocalOperation {

	private CommonLanguageAdapter commonLanguageAdapter;

	/**
	 * 0 selects insert; set the id of a stored row to update that row instead.
	 */
	private long commonId;

	private String content;

	public CommonLanguageEditOperation(Context context, EventHandler handler) {
		super(context, handler);
		commonLanguageAdapter = new CommonLanguageAdapter(context);
	}

	@Override
	protected void doBefore() {
	}

	@Override
	protected void doFinal() {
		if (content != null) {
			CommonLanguageModel commonLanguage = new CommonLanguageModel();
			commonLanguage.setContent(content);
			// For example, commonId 0 with content "OK" inserts a new row, while commonId 7
			// rewrites the content of row 7 to "OK".
			if (commonId == 0) {
				commonLanguageAdapter.insert(commonLanguage);
			} else {
				commonLanguage.setId(commonId);
				commonLanguageAdapter.update(commonLanguage);
			}
		}
		causeEvent(FengxinEvent.EVENT_LOCOP_EDITCOMMONLANGUAGE, null);
	}

	@Override
	protected void doLocalOp() {
	}

	public void setCommonId(long commonId) {
		this.commonId = commonId;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
