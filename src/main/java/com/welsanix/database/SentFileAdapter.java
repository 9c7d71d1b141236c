/*
 * Maps sent-file rows to SentFileModel objects by column position.
 */
package com.welsanix.database;

import android.content.Context;
import android.database.Cursor;

import com.welsanix.database.model.SentFileModel;

public class SentFileAdapter extends DbAdapter {

	public SentFileAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Reads columns 0 to 6 as id, name, modify time, size, app name, app directory and compressed
	 * size.
	 */
	private SentFileModel convertSentFile(Cursor mCursor) {
		SentFileModel sentFile = new SentFileModel();
		sentFile.setId(mCursor.getInt(0));
		sentFile.setFileName(mCursor.getString(1));
		sentFile.setModifyTime(mCursor.getString(2));
		sentFile.setFileSize(mCursor.getLong(3));
		sentFile.setAppName(mCursor.getString(4));
		sentFile.setAppDir(mCursor.getString(5));
		sentFile.setCompressSize(mCursor.getInt(6));
        return sentFile;
	}
}
