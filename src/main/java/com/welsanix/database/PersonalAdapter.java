/*
 * Reads and writes the local user's profile and settings kept in the personal table. getPersonal
 * maps the first row by column position and adds the device id from the telephony service. insert
 * creates a row with the basic profile and alert settings. update changes the chosen columns on
 * every row, because it passes no WHERE clause.
 */
package com.welsanix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welsanix.database.enums.PersonalEnums;
import com.welsanix.database.model.PersonalModel;
import com.welsanix.util.DateUtil;

public class PersonalAdapter extends DbAdapter {

	private static final String TAG = "PersonalAdapter";
	
	public PersonalAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Returns null when the query throws (after logging) or the table is empty; only the first row
	 * is read.
	 */
	public PersonalModel getPersonal() {
		Cursor mCursor = null;
		try {
			mCursor = mDb.rawQuery("SELECT * FROM personal", null);
		}catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		if(mCursor == null)
			return null;
		mCursor.moveToFirst();
		if (mCursor.getCount() == 0){
			mCursor.close();
			return null;
		}
		PersonalModel local = new PersonalModel();
		// Columns 0 to 13 are read by position, so the table's column order must match these
		// indices.
		local.setUuid(mCursor.getString(0));
		local.setUsername(mCursor.getString(1));
		local.setPhone(mCursor.getString(2));
		local.setEmail(mCursor.getString(3));
		local.setRing(mCursor.getInt(4));
		local.setQuickReply(mCursor.getInt(5));
		local.setLastSendPath(mCursor.getString(6));
		local.setRenewAbleVersion(mCursor.getString(7));
		local.setFileSavePath(mCursor.getString(8));
		local.setFileSavePathType(mCursor.getInt(9));
		local.setLastUpContactTime(mCursor.getString(10));
		local.setEndedUpContactId(mCursor.getInt(11));
		local.setLastGetRecommendTime(mCursor.getString(12));
		local.setVibrate(mCursor.getInt(13));
		// The device id is not stored in the table; it is fetched from TelephonyManager on each
		// call.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		local.setDeviceId(imei);
		
		mCursor.close();
		return local;
	}
	
	/**
	 * Only the seven profile and setting columns are written; the remaining columns take the
	 * table's defaults.
	 */
	public long insert(PersonalModel personal) {
		ContentValues values = new ContentValues();
        values.put("uuid", personal.getUuid());
        values.put("username", personal.getUsername());
        values.put("phone", personal.getPhone());
        values.put("email", personal.getEmail());
        values.put("ring", personal.getRing());
        values.put("quickReply", personal.getQuickReply());
        values.put("vibrate", personal.getVibrate());
        return mDb.insert("personal", null, values);
	}
	
	/**
	 * Sets the columns chosen by the spec on every row of personal and returns the affected row
	 * count.
	 */
	public int update(PersonalModel personal, PersonalEnums.UpdateSpecify update) {
		ContentValues values = new ContentValues();
		/** 根据修改要求赋值  */
		if(update == PersonalEnums.UpdateSpecify.uuid) {
			values.put("uuid", personal.getUuid());
		}else if(update == PersonalEnums.UpdateSpecify.username) {
			values.put("username", personal.getUsername());
		}else if(update == PersonalEnums.UpdateSpecify.phone) {
			values.put("phone", personal.getPhone());
	    }else if(update == PersonalEnums.UpdateSpecify.email) {
	    	values.put("email", personal.getEmail());
	    }else if(update == PersonalEnums.UpdateSpecify.ring) {
	    	values.put("ring", personal.getRing());
	    }else if(update == PersonalEnums.UpdateSpecify.vibrate) {
	    	values.put("vibrate", personal.getVibrate());
	    }else if(update == PersonalEnums.UpdateSpecify.quickReply) {
	    	values.put("quickReply", personal.getQuickReply());
	    }else if(update == PersonalEnums.UpdateSpecify.renewAbleVersion) {
	    	values.put("renewableVersion", personal.getRenewAbleVersion());
	    }else if(update == PersonalEnums.UpdateSpecify.personInfo) {
	    	values.put("uuid", personal.getUuid());
	        values.put("username", personal.getUsername());
	        values.put("phone", personal.getPhone());
	        values.put("email", personal.getEmail());
	    }else if(update == PersonalEnums.UpdateSpecify.lastUploadContact) {
	    	// Records the id of the last uploaded contact together with today's date formatted as
	    	// yyyy-MM-dd.
	    	values.put("UpContactId", personal.getEndedUpContactId());
	    	values.put("lastUpContactTime", DateUtil.currentDate("yyyy-MM-dd"));
	    }else if(update == PersonalEnums.UpdateSpecify.lastRecommend) {
	    	// Stores today's date in the same yyyy-MM-dd form as the contact upload time.
	    	values.put("lastGetRecommendTime", DateUtil.currentDate("yyyy-MM-dd"));
	    }
        return mDb.update("personal", values, null, null);
	}
}
