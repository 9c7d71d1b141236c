/*
 * Reads and writes short stock phrases in the "commonLanguage" table through the database
 * connection that DbAdapter opens and shares, turning each row into a CommonLanguageModel by
 * column position.
 */
package com.welsanix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welsanix.database.enums.CommonLanguageEnums;
import com.welsanix.database.model.CommonLanguageModel;

import java.util.ArrayList;
import java.util.List;

public class CommonLanguageAdapter extends DbAdapter {

	public CommonLanguageAdapter(Context context) {
		super(context);
	}

	// 增加一条快捷用语
	public long insert(CommonLanguageModel commonLanguage) {
		// Only content is written, and SQLite fills _id by autoincrement. The returned row id (-1
		// on failure, per SQLiteDatabase.insert) is the value that get and delete take later.
		ContentValues initialValues = new ContentValues();
		initialValues.put("content", commonLanguage.getContent());
		
		return mDb.insert("commonLanguage", null, initialValues);
	}
	
	public CommonLanguageModel get(long id) {
		String sql = "SELECT * FROM commonLanguage WHERE _id = "
				+ id;

		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor == null) {
			return null;
		}

		// The count is checked after the move, so an unknown id closes the cursor and yields null
		// rather than an empty model.
		mCursor.moveToFirst();
		if (mCursor.getCount() == 0) {
			mCursor.close();
			return null;
		}
		CommonLanguageModel commonLanguage = convertCommonLanguage(mCursor);
		mCursor.close();
		return commonLanguage;
	}
	
	// 更新一条快捷用语
	public int update(CommonLanguageModel commonLanguage) {
		ContentValues args = new ContentValues();
		args.put("content", commonLanguage.getContent());

		// Returns the number of rows changed, which is 0 when no row has this id.
		return mDb.update("commonLanguage", args, "_id="
				+ commonLanguage.getId(), null);
	}
	
	/**
	 * 查找快捷用语
	 * @param commonLanguage
	 * @param search
	 * @return
	 */
	public List<CommonLanguageModel> search(CommonLanguageModel commonLanguage,
			CommonLanguageEnums.SearchSpecify search) {
		// The query has no WHERE clause, so every stored phrase is returned in table order, and an
		// empty table gives an empty list.
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM ").append("commonLanguage");

		Cursor mCursor = null;
		mCursor = mDb.rawQuery(sql.toString(), null);

		if (mCursor != null) {
			List<CommonLanguageModel> listCommonLanguages = new ArrayList<CommonLanguageModel>();

			while (mCursor.moveToNext()) {
				listCommonLanguages.add(convertCommonLanguage(mCursor));
			}
			mCursor.close();
			return listCommonLanguages;
		} else
			return null;

	}
	
	public int delete(long commonId) {
		int deletes = -1;
		StringBuffer whereClause = new StringBuffer();
		whereClause.append("_id").append("=").append(commonId);
		if (!"".equals(whereClause)) {
			deletes = mDb.delete("commonLanguage", whereClause.toString(), null);
		}
		return deletes;
	}
	
	public int getCount(){
		int count = 0;
		// count(1) yields one row holding the number of phrases; if that row cannot be read, the
		// count stays 0.
		Cursor mCursor = mDb.rawQuery("SELECT count(1) FROM commonLanguage", null);
		if (mCursor == null) 
			return 0;
		if(mCursor.moveToFirst())
			count = mCursor.getInt(0);
		mCursor.close();
		return count;
	}
	
	private CommonLanguageModel convertCommonLanguage(Cursor cursor) {
		CommonLanguageModel commonLanguage = new CommonLanguageModel();
		int index = 0;
		// Column 0 is _id and column 1 is content, which is the order of the CREATE TABLE in
		// DbAdapter that SELECT * follows.
		commonLanguage.setId(cursor.getInt(index));
		commonLanguage.setContent(cursor.getString(++index));
		return commonLanguage;
	}
}
