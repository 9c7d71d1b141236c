/*
 * Holds constants for reading Android's SMS content provider: column names, protocol codes,
 * message box type codes and one Uri per box. It extends BaseColumns, so the _id and _count column
 * names are also available through it.
 */
package com.welsanix.sms;

import android.net.Uri;
import android.provider.BaseColumns;

public interface SMS extends BaseColumns{
	/**
	 * These strings are column keys used in projections, selections and cursor lookups against the
	 * Uris below.
	 */
	public static final String THREAD_ID = "thread_id";
	public static final String ADDRESS = "address";
	public static final String PERSON_ID = "person";
	public static final String DATE = "date";
	public static final String PROTOCOL = "protocol";
	public static final String READ = "read";
	public static final String TYPE = "type";
	public static final String BODY = "body";

	/**
	 * Values of the protocol column: 0 for SMS, 1 for MMS.
	 */
	public static final int PROTOCOL_SMS = 0;
	public static final int PROTOCOL_MMS = 1;

	/** 全部短信 */
	public static final int MESSAGE_TYPE_ALL = 0;
	/** 收件箱 */
	public static final int MESSAGE_TYPE_INBOX = 1;
	/** 发件箱 */
	public static final int MESSAGE_TYPE_SENT = 2;
	/** 草稿箱 */
	public static final int MESSAGE_TYPE_DRAFT = 3;
	/** 发件箱待发送 */
	public static final int MESSAGE_TYPE_OUTBOX = 4;
	/** 发送失败 */
	public static final int MESSAGE_TYPE_FAILED = 5;
	/** 列队 */
	public static final int MESSAGE_TYPE_QUEUED = 6;

	/**
	 * The base Uri covers every message, and each later Uri adds a box name under it to limit
	 * results to that box, such as inbox or sent.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://sms");
	public static final Uri CONTENT_INBOX_URI = Uri.parse("content://sms/inbox");
	public static final Uri CONTENT_INBOX_SENT_URI = Uri.parse("content://sms/sent");
	public static final Uri CONTENT_DRAFT_URI = Uri.parse("content://sms/draft");
	public static final Uri CONTENT_OUT_URI = Uri.parse("content://sms/outbox");
	public static final Uri CONTENT_FAILED_URI = Uri.parse("content://sms/failed");
	public static final Uri CONTENT_QUEUED_URI = Uri.parse("content://sms/queued");
}
