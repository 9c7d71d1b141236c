/*
 * Stores and queries contact-like entries in the favirate table through the inherited mDb handle.
 * It covers counts, inserts, searches chosen by enum, updates chosen by enum, and deletes. insert
 * and the name-related update branches derive namePinyin from locName, falling back to username,
 * and copy that value back onto the passed model so the model matches the row. get and search read
 * SELECT * rows through convertFavirate by column position, so the table's column order must match
 * indices 0 to 16. Numeric enum values are inlined into the SQL, while text taken from the model
 * is passed as query arguments.
 */
package com.welsanix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.welsanix.database.enums.FavirateEnums;
import com.welsanix.database.model.FavirateModel;
import com.welsanix.database.model.QuickFavirate;
import com.welsanix.util.MyPinyinUtil;
import com.welsanix.util.StringsUtil;

import java.util.ArrayList;
import java.util.List;

public class FavirateAdapter extends DbAdapter {
	
	private static final String TAG = "FavirateAdapter";
	
	public FavirateAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Counts every row of the table and stays 0 only when no cursor comes back.
	 */
	public int getFavirateCount() {
		int iCount = 0;
		String sql = "SELECT count(1) FROM favirate";
		Cursor mCursor = mDb.rawQuery(sql, null);
		if(mCursor != null) {
			mCursor.moveToFirst();
			iCount = mCursor.getInt(0);
			mCursor.close();
		}
		return iCount;
	}
	
	/**
	 * Reads the highest contactId in the table and keeps 0 when no cursor comes back.
	 */
	public int getMaxContactId() {
		int iMax = 0;
		String sql = "SELECT max(contactId) FROM favirate";
		Cursor mCursor = mDb.rawQuery(sql, null);
		if(mCursor != null) {
			mCursor.moveToFirst();
			iMax = mCursor.getInt(0);
			mCursor.close();
		}
		return iMax;
	}
	
	/**
	 * Writes every model field as a new row and returns SQLiteDatabase.insert's result: the new
	 * row id, or -1 on failure. namePinyin comes from locName if it is non-empty, else from
	 * username, else it is the empty string. For example, with locName null and username "abc",
	 * the column gets toPinyin("abc").
	 */
	public long insert(FavirateModel favirate) {
		ContentValues values = new ContentValues();
        values.put("nilname", favirate.getNilname());
        values.put("contactId", favirate.getContactId());
        values.put("locName", favirate.getLocUsername());
        values.put("uuid", favirate.getUuid());
        values.put("username", favirate.getUsername());
        values.put("email", favirate.getEmail());
        values.put("Phone", favirate.getPhone());
        values.put("typesys", favirate.getTypesys());
        values.put("typecol", favirate.getTypecol());
        values.put("conversationId", favirate.getConversationId());
        values.put("lastWord", favirate.getLastWord());
        values.put("lastWordTime", favirate.getLastWordTime());
        values.put("messageRead", favirate.getMessageRead());
        values.put("defaultPhone", favirate.getDefaultPhone());
        values.put("defaultEmail", favirate.getDefaultEmail());
        if(favirate.getLocUsername()!=null && !"".equals(favirate.getLocUsername())) {
        	values.put("namePinyin", MyPinyinUtil.toPinyin(context, favirate.getLocUsername()));
        }else{
        	if(favirate.getUsername()!=null && !"".equals(favirate.getUsername())) {
        		values.put("namePinyin", MyPinyinUtil.toPinyin(context, favirate.getUsername()));
        	}else{
        		values.put("namePinyin", "");
        	}
        }
        // Mirrors the stored pinyin onto the caller's model, so sorting or display can use the
        // same value without reading the row again.
        favirate.setNamePinyin(values.getAsString("namePinyin"));
        return mDb.insert("favirate", null, values);
	}
	
	/**
	 * Lists only id, local name, username and pinyin, sorted by namePinyin. An empty table gives
	 * an empty list, and a null cursor gives null.
	 */
	public List<QuickFavirate> searchAllQuickFavirate() {
		List<QuickFavirate> listQuickFavirate = new ArrayList<QuickFavirate>();
		String[] columns = new String[]{
				"_id","locName",
				"username","namePinyin"};
		Cursor mCursor = mDb.query("favirate", columns, 
				null, null, null, null, "namePinyin");
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				QuickFavirate quickFavirate = new QuickFavirate();
				quickFavirate.setId(mCursor.getLong(0));
				quickFavirate.setLocUsername(mCursor.getString(1));
				quickFavirate.setUsername(mCursor.getString(2));
				quickFavirate.setNamePinyin(mCursor.getString(3));
				listQuickFavirate.add(quickFavirate);
			}
			mCursor.close();
		}else 
			return null;
		return listQuickFavirate;
	}
	
	/**
	 * Looks up one row by primary key and returns null when no row matches.
	 */
	public FavirateModel get(long id){
		String sql = 
			"SELECT * FROM favirate" + 
			" WHERE _id = " + id;
		Cursor mCursor = mDb.rawQuery(sql, null);
		if (mCursor == null)
			return null;
		mCursor.moveToFirst();
		if (mCursor.getCount() == 0){
			mCursor.close();
			return null;
		}
		FavirateModel favirate = convertFavirate(mCursor);
        mCursor.close();
        return favirate;
	}
	
	/**
	 * Builds at most one WHERE clause from the search spec. The spec all, or any spec not listed
	 * below, leaves the query unfiltered, so every row comes back. Returns null when rawQuery
	 * throws, after logging the exception; otherwise it returns a list, which may be empty.
	 */
	public List<FavirateModel> search(FavirateModel favirate, FavirateEnums.SearchSpecify search) {
		StringBuffer sql = new StringBuffer()
			.append("SELECT * FROM ").append("favirate"); 
		// text values are bound as query arguments
		List<String> args = new ArrayList<String>();
		
		if(search != FavirateEnums.SearchSpecify.all) {
			if(search == FavirateEnums.SearchSpecify.systemFriends) {
				sql.append(" WHERE ").append("typesys").append("=")
					.append(FavirateEnums.TypeSys.system.getValue()).append(" AND ")
					.append("typecol").append("=").append(FavirateEnums.TypeCol.friend.getValue());		
			}else if(search == FavirateEnums.SearchSpecify.partCol) {
				// partCol filters by the model's own typecol, inlined as a number.
				sql.append(" WHERE ").append("typecol").append("=").append(favirate.getTypecol());
			}else if(search == FavirateEnums.SearchSpecify.byUuid) {
				sql.append(" WHERE ").append("uuid").append("=?");
				args.add(String.valueOf(favirate.getUuid()));
			}else if(FavirateEnums.SearchSpecify.systemFavirates == search){
				sql.append(" WHERE ").append("typesys").append("=").append(FavirateEnums.TypeSys.system.getValue());
			}else if(FavirateEnums.SearchSpecify.byPhoneNotInSysUser == search){
				// Excludes system entries, then matches the phone by suffix in the same way as
				// byPhone.
				sql.append(" WHERE (").append("typesys")
				.append("!=").append(FavirateEnums.TypeSys.system.getValue())
				.append(") AND ")
				.append("Phone").append(" LIKE ?");
				// The leading wildcard makes this a suffix match: a stored "0012345" matches a
				// search phone of "12345".
				args.add("%" + favirate.getPhone());
			}else if(FavirateEnums.SearchSpecify.byEmailNotInSysUser == search){
				sql.append(" WHERE (").append("typesys")
				.append("!=").append(FavirateEnums.TypeSys.system.getValue())
				.append(") AND ")
				.append("email").append(" = ?");
				args.add(String.valueOf(favirate.getEmail()));
			}else if(FavirateEnums.SearchSpecify.bylocalUsername == search){
				sql.append(" WHERE ").append("locName")
					.append(" = ?");
				args.add(String.valueOf(favirate.getLocUsername()));
			}else if(FavirateEnums.SearchSpecify.byPhone == search){
				sql.append(" WHERE ").append("Phone")
				.append(" LIKE ?");
				// Suffix match on the phone across all entries, with no typesys filter.
				args.add("%" + favirate.getPhone());
			}else if(FavirateEnums.SearchSpecify.byEmail == search){
				sql.append(" WHERE ").append("email")
				.append(" = ?");
				args.add(String.valueOf(favirate.getEmail()));
			}else if(FavirateEnums.SearchSpecify.byContactId == search) {
				// contactId is numeric and is inlined rather than bound.
				sql.append(" WHERE ").append("contactId")
				.append(" = ").append(favirate.getContactId());
			}else if(FavirateEnums.SearchSpecify.unknowSysUser == search) {
				sql.append(" WHERE ").append("typecol")
				.append(" = ").append(FavirateEnums.TypeCol.unknow.getValue()).append(" AND ")
				.append("typesys").append(" = ").append(FavirateEnums.TypeSys.system.getValue());
			}else if(FavirateEnums.SearchSpecify.notContactUser == search) {
				// Selects entries with contactId 0. For non-null ids this is the complement of
				// searchContacts.
				sql.append(" WHERE ").append("contactId").append(" = ").append("0");
			}
		}
		
		Cursor mCursor = null;
		try {
			mCursor = mDb.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
		}catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
		
		if(mCursor != null) {
			List<FavirateModel> listFavirates = new ArrayList<FavirateModel>();
			while(mCursor.moveToNext()) {
				listFavirates.add(convertFavirate(mCursor));
			}
			mCursor.close();
			return listFavirates;
		}
		return null;
	}
	
	/**
	 * Deletes by spec and returns the number of removed rows, or -1 when the spec matches neither
	 * branch and no delete runs.
	 */
	public int delete(FavirateModel favirate, FavirateEnums.DeleteSpecify delete) {
		int deletes = -1;
		StringBuffer whereClause = new StringBuffer();
		String[] whereArgs = null;
		
		if(delete == FavirateEnums.DeleteSpecify.systemFriends) {
			// For systemFriends, the uuid field holds a comma-separated list and each uuid gets
			// its own placeholder. For example, "'a',b" becomes uuid IN (?,?) with the arguments a
			// and b, limited to system friends.
			String[] uuids = splitUuids(favirate.getUuid());
			whereClause.append("uuid").append(" IN ").append("(");
			for(int i = 0; i < uuids.length; i++) {
				if(i > 0)
					whereClause.append(",");
				whereClause.append("?");
			}
			// With no uuids, IN (NULL) keeps the SQL valid and matches no row.
			if(uuids.length == 0)
				whereClause.append("NULL");
			whereClause.append(")")
				.append(" AND ").append("typesys").append("=").append(FavirateEnums.TypeSys.system.getValue())
				.append(" AND ").append("typecol").append("=").append(FavirateEnums.TypeCol.friend.getValue());
			whereArgs = uuids;
		}else if(delete == FavirateEnums.DeleteSpecify.favirate) {
			// The favirate spec removes rows matching the uuid together with the model's own
			// typesys and typecol.
			whereClause.append("uuid").append("=?")
				.append(" AND ").append("typesys").append("=").append(favirate.getTypesys())
				.append(" AND ").append("typecol").append("=").append(favirate.getTypecol());
			whereArgs = new String[]{String.valueOf(favirate.getUuid())};
		}
		if(whereClause.length() > 0)
			deletes = mDb.delete("favirate", whereClause.toString(), whereArgs);
		return deletes;
	}
	
	/**
	 * Splits on commas, trims each part, strips one pair of matching single or double quotes, and
	 * drops empty parts. A null input gives an empty array. For example, " 'x' , ,\"\" " yields
	 * only x, because the quoted empty part becomes empty after stripping.
	 */
	private static String[] splitUuids(String uuids) {
		List<String> list = new ArrayList<String>();
		if(uuids != null) {
			for(String part : uuids.split(",")) {
				String value = part.trim();
				if(value.length() >= 2
						&& ((value.charAt(0) == '\'' && value.charAt(value.length() - 1) == '\'')
						|| (value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"'))) {
					value = value.substring(1, value.length() - 1);
				}
				if(value.length() > 0)
					list.add(value);
			}
		}
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Removes the row with this primary key and returns how many rows were removed.
	 */
	public int delete(long id) {
		String whereClause = "_id=" + id;
		return mDb.delete("favirate", whereClause, null);
	}
	
	/**
	 * Writes only the columns the spec names to the row whose _id equals the model's id, and
	 * returns the affected row count.
	 */
	public int update(FavirateModel favirate, FavirateEnums.UpdateSpecify update) {
		ContentValues values = new ContentValues();
		/** 根据修改要求赋值  */
		if(FavirateEnums.UpdateSpecify.lastWord == update) {
			values.put("conversationId", favirate.getConversationId());
			values.put("lastWord", favirate.getLastWord());
			values.put("lastWordTime", favirate.getLastWordTime());
			values.put("messageRead", favirate.getMessageRead());
		}else if(FavirateEnums.UpdateSpecify.lastWordRead == update) {
			values.put("messageRead", favirate.getMessageRead());
		}else if(FavirateEnums.UpdateSpecify.locUsername == update) {
			values.put("locName", favirate.getLocUsername());
			// A cleared local name leaves namePinyin as it was, whereas insert would fall back to
			// the username.
			if(favirate.getLocUsername()!=null && !"".equals(favirate.getLocUsername())) {
				values.put("namePinyin", MyPinyinUtil.toPinyin(context, favirate.getLocUsername()));
			}
		}else if(FavirateEnums.UpdateSpecify.typeCol == update) {
			values.put("typecol", favirate.getTypecol());
		}else if(FavirateEnums.UpdateSpecify.systemInfo == update) {
			values.put("uuid", favirate.getUuid());
			values.put("username", favirate.getUsername());
			values.put("Phone", favirate.getPhone());
	        values.put("email", favirate.getEmail());
	        values.put("typecol", favirate.getTypecol());
	        values.put("typesys", favirate.getTypesys());
	        // the local name keeps its pinyin; only nameless entries take it from the username
	        if(favirate.getLocUsername()==null || "".equals(favirate.getLocUsername())) {
	        	if(favirate.getUsername()!=null && !"".equals(favirate.getUsername())) {
	        		values.put("namePinyin", MyPinyinUtil.toPinyin(context, favirate.getUsername()));
	        	}else{
	        		values.put("namePinyin", "");
	        	}
	        }
		}else if(FavirateEnums.UpdateSpecify.defaultPhone == update) {
			values.put("defaultPhone", favirate.getDefaultPhone());
		}else if(FavirateEnums.UpdateSpecify.defaultEmail == update) {
			values.put("defaultEmail", favirate.getDefaultEmail());
	    }else if(FavirateEnums.UpdateSpecify.contactInfo == update) {
	    	// contactInfo recomputes the pinyin in the same locName, then username, then
	    	// empty-string order as insert.
	    	values.put("contactId", favirate.getContactId());
	    	values.put("locName", favirate.getLocUsername());
	    	values.put("defaultPhone", favirate.getDefaultPhone());
	    	values.put("defaultEmail", favirate.getDefaultEmail());
	    	values.put("typecol", favirate.getTypecol());
	    	values.put("typesys", favirate.getTypesys());
	    	if(!StringsUtil.isEmpty(favirate.getLocUsername()))
	    		values.put("namePinyin", MyPinyinUtil.toPinyin(context, favirate.getLocUsername()));
	    	else if(!StringsUtil.isEmpty(favirate.getUsername()))
	    		values.put("namePinyin", MyPinyinUtil.toPinyin(context, favirate.getUsername()));
	    	else{
    			values.put("namePinyin", ""); 
    		}
	    }
        // Only branches that computed a pinyin update the model, so its namePinyin keeps matching
        // the row.
        if(values.containsKey("namePinyin")) {
        	favirate.setNamePinyin(values.getAsString("namePinyin"));
        }
        return mDb.update("favirate", values, "_id=" + favirate.getId(), null);
	}
	
	/**
	 * Returns linked entries (contactId not 0) ordered by contactId, with only id, contactId and
	 * locName filled in. Returns null when no cursor comes back.
	 */
	public List<FavirateModel> searchContacts() {
		
		String[] columns = new String[]{"_id","contactId","locName"};
		StringBuffer selection = new StringBuffer().append("contactId").append("!= ").append("0");
		Cursor mCursor = mDb.query("favirate", columns, 
				selection.toString(), null, null, null, "contactId");
		if (mCursor != null) {
			List<FavirateModel> listFavirates = new ArrayList<FavirateModel>();
			while(mCursor.moveToNext()) {
				FavirateModel favirate = new FavirateModel();
				favirate.setId(mCursor.getLong(0));
				favirate.setContactId(mCursor.getInt(1));
				favirate.setLocUsername(mCursor.getString(2));
				listFavirates.add(favirate);
			}
			mCursor.close();
			return listFavirates;
		}
		return null;
	}

	/**
	 * Maps a SELECT * row by position, where index 0 is _id and index 16 is namePinyin. A change
	 * in the table's column order therefore shifts every field that get and search return.
	 */
	private FavirateModel convertFavirate(Cursor mCursor) {
		FavirateModel favirate = new FavirateModel();
		favirate.setId(mCursor.getLong(0));
        favirate.setNilname(mCursor.getString(1));
        favirate.setContactId(mCursor.getInt(2));
        favirate.setLocUsername(mCursor.getString(3));
        favirate.setUuid(mCursor.getString(4));
        favirate.setUsername(mCursor.getString(5));
        favirate.setEmail(mCursor.getString(6));
        favirate.setPhone(mCursor.getString(7));
        favirate.setTypesys(mCursor.getInt(8));
        favirate.setTypecol(mCursor.getInt(9));
        favirate.setConversationId(mCursor.getLong(10));
        favirate.setLastWord(mCursor.getString(11));
        favirate.setLastWordTime(mCursor.getString(12));
        favirate.setMessageRead(mCursor.getInt(13));
        favirate.setDefaultPhone(mCursor.getString(14));
        favirate.setDefaultEmail(mCursor.getString(15));
        favirate.setNamePinyin(mCursor.getString(16));
        return favirate;
	}
}
