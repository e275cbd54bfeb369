/*
 * Sends info and error lines to android.util.Log under one fixed tag, and a null message prints as
 * "null".
 */
package com.fentelor.lc.util;

/**
 * 应用日志，统一使用一个标签输出
 */
public class Log {

	private static final String TAG = "jpt";

	public static void i(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}
}
