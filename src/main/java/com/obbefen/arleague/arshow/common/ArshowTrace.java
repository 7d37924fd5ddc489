package com.obbefen.arleague.arshow.common;

/**
 * 日志工具 (output is disabled; all methods do nothing)
 */
public class ArshowTrace {

	public static final String TAG = ArshowTrace.class.getSimpleName();

	private static final boolean DEBUG = false;

	/**
	 * The body is empty, but callers still pay to build the argument string.
	 */
	public static void i(String i) {
	}

	public static void d(String d) {
	}
	
	public static void w(String w) {
	}
	
	public static void e(String e) {
	}
}
