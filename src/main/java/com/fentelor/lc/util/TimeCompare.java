/*
 * Formats the current time and measures whole hours since a saved timestamp, both in the same
 * FORMAT pattern.
 */
package com.fentelor.lc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间比较
 */
public class TimeCompare {

	/** DBHelper保存缓存时间的格式 */
	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String now() {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * @return 从time到现在经过的小时数；time无法解析时视为已过期
	 */
	public static long compareHourTime(String time) {
		if (time == null) {
			return Long.MAX_VALUE;
		}
		try {
			Date date = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
			// Integer division truncates, so a time 1h59m ago gives 1 and a future time gives zero
			// or a negative value. Unreadable input gives Long.MAX_VALUE, which is larger than any
			// age limit.
			return (System.currentTimeMillis() - date.getTime()) / (60 * 60 * 1000L);
		} catch (ParseException e) {
			return Long.MAX_VALUE;
		}
	}
}
