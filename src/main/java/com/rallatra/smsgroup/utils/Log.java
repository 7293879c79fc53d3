/*
 * Forwards info and debug messages to android.util.Log at the matching level.
 */
package com.rallatra.smsgroup.utils;

/**
 * 日志输出
 */
public class Log {

	public static void info(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
