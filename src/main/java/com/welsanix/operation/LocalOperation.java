/*
 * Runs doBefore and then doLocalOp on whichever thread calls doSomethingExpensive, and calls
 * doFinal afterwards whether or not either threw.
 */
package com.welsanix.operation;

import android.content.Context;

import com.welsanix.constants.OperationConstants;
import com.welsanix.handle.EventHandler;

import java.util.Timer;

/**
 * Operation that does local work without HTTP; any exception becomes CLIENT_ERROR_OTHEREXCEPTION.
 */
public abstract class LocalOperation extends Operation {
	private Timer timer;

	public LocalOperation(Context context, EventHandler mHandler) {
		super(context, mHandler);
	}

	@Override
	public void doSomethingExpensive() {
		try {
			doBefore();
			doLocalOp();
		} catch (Exception e) {
			// The exception itself is dropped and only errorCode records that one occurred; if
			// doBefore throws, doLocalOp does not run.
			errorCode = OperationConstants.CLIENT_ERROR_OTHEREXCEPTION;
		}

		doFinal();
	}

	protected abstract void doFinal();

	protected abstract void doLocalOp();

	protected abstract void doBefore();

}
