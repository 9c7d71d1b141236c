/*
 * On each change to the SMS store, reads received or sent rows (type 1 or 2) whose id is above a
 * watermark and whose protocol is null or zero. It posts the first row that has a body and the SMS
 * protocol to the handler as a MessageItem. Rows that are skipped still raise the watermark, so
 * they are not read again. MAX_ID is static, so all instances share it, and it is zero only when
 * the class is first loaded.
 */
package com.welsanix.observer;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.welsanix.sms.MessageItem;
import com.welsanix.sms.SMS;
import com.welsanix.util.DateUtil;

public class SMSObserver extends ContentObserver {
	private ContentResolver mResolver;
    private static int MAX_ID = 0;
	
	private static final int MAX_NUMS = 10;
	private static final int COLUMN_INDEX_ID = 0;
	private static final int COLUMN_INDEX_TYPE = 1;
	private static final int COLUMN_INDEX_PHONE = 2;
	private static final int COLUMN_INDEX_BODY = 3;
	private static final int COLUMN_INDEX_DATE = 4;
	/**
	 * Index 5, thread_id, is projected but never read.
	 */
	private static final int COLUMN_INDEX_READ = 6;
	private static final int COLUMN_INDEX_PROTOCOL = 7;
	
	private static final String[] PROJECTION = new String[] {
        "_id", "type", "address", "body",
        "date", "thread_id", "read", "protocol"
    };
	/**
	 * "protocol is null" takes the rows with a NULL protocol, usual for sent messages.
	 */
	private static final String SELECTION = "_id > %s and (protocol is null or protocol = 0) and (type = 1 or type = 2)";

	private Handler mHandler;
	
	public SMSObserver(Handler handler,ContentResolver contentResolver) {
		super(handler);
		mHandler = handler;
		mResolver = contentResolver;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
        // The watermark is formatted into the selection text; no sort order is given, so rows come
        // in the provider's default order.
        Cursor cursor = mResolver.query(SMS.CONTENT_URI, PROJECTION, String.format(SELECTION, MAX_ID),null, null);
        boolean hasDone = false;
        int iter = 0;
        while(cursor.moveToNext()){
        	int id = cursor.getInt(COLUMN_INDEX_ID);
        	int type = cursor.getInt(COLUMN_INDEX_TYPE);
        	String phone = cursor.getString(COLUMN_INDEX_PHONE);
        	String body = cursor.getString(COLUMN_INDEX_BODY);
        	int protocol = cursor.getInt(COLUMN_INDEX_PROTOCOL);
        	long date = cursor.getLong(COLUMN_INDEX_DATE);
        	int read = cursor.getInt(COLUMN_INDEX_READ);
        	// After one message is sent, its id is the watermark and the loop stops at the next
        	// row, which is read on a later change; only one message is posted per change.
        	if (hasDone) {
        		break;
        	}
        	// Rows without a body are not posted; they only move the watermark.
        	if ((protocol == SMS.PROTOCOL_SMS) && body != null) {
        		//Yes~ Find it!
        		hasDone = true;
        		MAX_ID = id;
        		MessageItem item = new MessageItem();
        		item.setId(id);
        		item.setType(type);
        		item.setPhone(phone);
        		item.setBody(body);
        		item.setProtocol(protocol);
        		item.setDate(DateUtil.formatDate(date));
        		item.setRead(read);
        		// Sent to the same handler given to the base observer, so the receiver gets it on
        		// that handler's thread with what left at 0.
        		Message message = new Message();
        		message.obj = item;
        		mHandler.sendMessage(message);
        	} else {
        		if (id > MAX_ID) {
        			MAX_ID = id;
        		}
        	}
        	// The check runs before the increment, so at most 12 rows are read per change: on the
        	// twelfth row iter is 11, which is greater than 10.
        	if (iter > MAX_NUMS) {
        		break;
        	}
        	iter++;
        }
        cursor.close();
	}

}
