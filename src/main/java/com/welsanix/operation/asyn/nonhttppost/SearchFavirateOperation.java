/*
 * Filters a caller-supplied list of favorites by matching each one's pinyin name against a search
 * string, then hands the result to listeners as an event payload. Callers set the search text and
 * the collection before the operation runs. doLocalOp builds the result in a field that doFinal
 * then sends, so doLocalOp must run before doFinal for the event to carry the matches.
 */
package com.welsanix.operation.asyn.nonhttppost;

import android.content.Context;

import com.welsanix.database.model.QuickFavirate;
import com.welsanix.events.FengxinEvent;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.LocalOperation;
import com.welsanix.util.MyPinyinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Local search over a caller-supplied list of favorites, matched against their pinyin names; the
 * result is delivered as EVENT_LOCOP_QUICKSEARCHFAVIRATE in doFinal.
 */
public class SearchFavirateOperation extends LocalOperation{
	
	/**
	 * A null or empty value turns the search off, and the whole collection becomes the result.
	 */
	private String searchContent;
	/**
	 * Must be set before a non-empty search runs, because the loop iterates it without a null
	 * check.
	 */
	private List<QuickFavirate> searchCollection;
	/**
	 * Matches are appended and never cleared, so running doLocalOp twice on one instance lists
	 * each match twice.
	 */
	private List<QuickFavirate> listSatifyFavirate=new ArrayList<QuickFavirate>();

	public SearchFavirateOperation(Context context, EventHandler handler) {
		super(context, handler);
		
	}

	@Override
	protected void doBefore() {
		// do nothing, subclass could override.

	}

	@Override
	protected void doFinal() {
		this.causeEvent(FengxinEvent.EVENT_LOCOP_QUICKSEARCHFAVIRATE, listSatifyFavirate);
	}

	@Override
	protected void doLocalOp() {
		if(this.searchContent!=null&&!"".equals(searchContent)){
			for(QuickFavirate favirate:this.searchCollection){
				if(MyPinyinUtil.match(context, favirate.getNamePinyin(), searchContent)){
					listSatifyFavirate.add(favirate);
				}
			}
		}else{
			// The result is the caller's own list object, not a copy, so listeners receive that
			// same reference.
			this.listSatifyFavirate=this.searchCollection;
		}
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public void setSearchCollection(List<QuickFavirate> searchCollection) {
		this.searchCollection = searchCollection;
	}
}
