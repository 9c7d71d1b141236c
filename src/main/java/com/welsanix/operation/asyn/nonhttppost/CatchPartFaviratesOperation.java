/*
 * Loads the favorites whose type column matches typeCol. It searches with the partCol mode, using
 * a FavirateModel that carries only that value as the key. The result is kept in listPart, and
 * doFinal pairs it with typeCol in a map under the favirateTypeCol and partList keys.
 */
package com.welsanix.operation.asyn.nonhttppost;

import android.content.Context;

import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.handle.EventHandler;
import com.welsanix.operation.LocalOperation;
import com.welsanix.util.FavirateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//获得部分联系人列表
public class CatchPartFaviratesOperation extends LocalOperation {

	private FavirateUtil favirateUtil;

	private FavirateEnums.TypeCol typeCol;

	private List<FavirateModel> listPart;

	public CatchPartFaviratesOperation(Context context, EventHandler handler) {
		super(context, handler);
		favirateUtil = new FavirateUtil(context);
	}

	@Override
	protected void doBefore() {
	}

	@Override
	protected void doLocalOp() {
		// When typeCol is not set, no search runs and listPart keeps whatever value it already
		// held.
		if (typeCol != null) {
			FavirateModel favirate = new FavirateModel();
			favirate.setTypecol(typeCol.getValue());
			listPart = favirateUtil.searchFavirate(favirate, FavirateEnums.SearchSpecify.partCol);
		}
	}

	@Override
	protected void doFinal() {
		Map<String, Object> mapResult = new HashMap<String, Object>();
		mapResult.put("favirateTypeCol", typeCol);
		mapResult.put("partList", listPart);
	}

	public FavirateEnums.TypeCol getTypeCol() {
		return typeCol;
	}

	public void setTypeCol(FavirateEnums.TypeCol typeCol) {
		this.typeCol = typeCol;
	}
}
