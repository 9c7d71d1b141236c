/*
 * A Handler that expects each Message's obj to be a MessageItem and logs that item. It keeps the
 * context and builds a ConversationAdapter when it is created.
 */
package com.welsanix.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welsanix.database.ConversationAdapter;

public class SMSHandler extends Handler {
	
	private static final String TAG = "SMSHandler";
	
	private Context mContext;
	private ConversationAdapter conversationAdapter;
	
	public SMSHandler(Context context) {
		mContext = context;
		conversationAdapter = new ConversationAdapter(context);
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A Message whose obj is not a MessageItem makes this cast throw ClassCastException.
		MessageItem item = (MessageItem) msg.obj;
		
		Log.i(TAG, "delete sms item: " + item);
	}

}
