/*
 * Wraps android.util.Log, tagging each message with the caller class's simple name and dropping
 * all output while LOG_MODE is false.
 */
package me.renlevio.log;

import android.util.Log;

public class MiribexLogUtils {
	/**
	 * Prepending it turns a null msg into the text "null".
	 */
	private static final String empty = "";
	public static boolean LOG_MODE = true;// 日志开关

	public static void i(Class<?> clss, String msg) {
		if (LOG_MODE)
			Log.i(clss.getSimpleName(), empty + msg);

	}

	public static void w(Class<?> clss, String msg) {
		if (LOG_MODE)
			Log.w(clss.getSimpleName(), empty + msg);

	}

	public static void d(Class<?> clss, String msg) {
		if (LOG_MODE)
			Log.d(clss.getSimpleName(), empty + msg);

	}

	public static void e(Class<?> clss, String msg) {
		if (LOG_MODE)
			Log.e(clss.getSimpleName(), empty + msg);

	}
}
