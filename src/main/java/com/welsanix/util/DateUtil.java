/*
 * Formats and parses dates with SimpleDateFormat in the default time zone and locale, creating a
 * new formatter on every call. The display helpers parse stored "yyyy-MM-dd HH:mm:ss" strings and
 * shorten them: a time of day for today's dates, a date for earlier ones. diffDay counts whole
 * days between two "yyyy-MM-dd" strings.
 */
package com.welsanix.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String currentDate() {
		return currentDate("yyyy-MM-dd HH:mm:ss");
	}

	// format="yyyy-MM-dd HH:mm:ss"
	// format="yyyyMMddHHmmss"
	// format="yyyyMMddHHmm"
	// format="yyyyMMdd"
	// format="yyyyMM"
	// format="HHmmss"
	// format="HHmm"
	public static String currentDate(String format) {
		// An invalid pattern throws IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Timestamp(System.currentTimeMillis()));
	}

	public static long currentTime() {
		return new Date().getTime();
	}
	
	public static String formatDate(Date date) {
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static String formatDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}
	
	/**
	 * Takes epoch milliseconds; the long is boxed and SimpleDateFormat formats it as a Number.
	 */
	public static String formatDate(long date) {
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static String formatDate(long date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}
	
	/**
	 * Returns null for null or empty input and for any parse failure, including a bad pattern.
	 * Text after a matched prefix is ignored.
	 */
	public static Date parseDate(String strDate, String format) {
		Date date = null;
		if(strDate == null || "".equals(strDate)) {
			return null;
		}
		else {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat(format);
				date = dateFormat.parse(strDate);
			} catch(Exception e) {
				date = null;
			}		
		}
		return date;
	}

	/**
	 * A stamp from today at 08:30:15 shows "08:30:15", and one from an earlier day shows only its
	 * yyyy-MM-dd part. A string that cannot be parsed is returned as it is.
	 */
	public static String showDateInFavirate(String strDate) {
		String showDate;
		if(strDate == null || "".equals(strDate)) {
			showDate = "";
		}
		else {
			showDate = strDate;
			String today = currentDate("yyyy-MM-dd");
			Date date = parseDate(strDate, "yyyy-MM-dd HH:mm:ss");
			if(date != null) {
				String day = formatDate(date, "yyyy-MM-dd");
				if(today.equals(day)) {
					showDate = formatDate(date, "HH:mm:ss");
				}
				else {
					showDate = formatDate(date, "yyyy-MM-dd");
				}
			}
		}
		return showDate;
	}
	
	/**
	 * Same rule as showDateInFavirate without seconds: "HH:mm" for today and "yyyy-MM-dd HH:mm"
	 * otherwise.
	 */
	public static String showDateInConversation(String strDate) {
		String showDate;
		if(strDate == null || "".equals(strDate)) {
			showDate = "";
		}
		else {
			showDate = strDate;
			String today = currentDate("yyyy-MM-dd");
			Date date = parseDate(strDate, "yyyy-MM-dd HH:mm:ss");
			if(date != null) {
				String day = formatDate(date, "yyyy-MM-dd");
				if(today.equals(day)) {
					showDate = formatDate(date, "HH:mm");
				}
				else {
					showDate = formatDate(date, "yyyy-MM-dd HH:mm");
				}
			}
		}
		return showDate;
	}
	
	// 相差天数: date1 - date2
	public static int diffDay(String date1, String date2) {
		// Null or empty input on either side gives 0.
		int dayDiff = 0;
		if(date1 == null || "".equals(date1) || date2 == null || "".equals(date2)) {
			dayDiff = 0;
		}
		else {
			// Milliseconds per day. Both dates are parsed at midnight, so e.g. "2020-01-03" minus
			// "2020-01-01" gives 2; rounding counts a 23- or 25-hour day of a daylight-saving switch
			// as one. An unparseable date throws here.
			final long DAY = 86400000;
			Date d1 = parseDate(date1, "yyyy-MM-dd");
			Date d2 = parseDate(date2, "yyyy-MM-dd");
			dayDiff = (int)Math.round((d1.getTime()-d2.getTime())/(double)DAY);
		}
		return dayDiff;
	}
}
