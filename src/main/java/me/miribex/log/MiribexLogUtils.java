/*
 * Wraps Android Log, tagging each message with the caller class's simple name and dropping all
 * output while LOG_MODE is false.
 */
package me.miribex.log;

import android.util.Log;

public class MiribexLogUtils {

	private final static String empty="";
	
	public static boolean LOG_MODE=true;
	
	public static void i(Class<?> clss,String message){
		if (LOG_MODE) {
			// Prefixing the empty string turns a null message into the text "null".
			Log.i(clss.getSimpleName(), empty+message);
		}
	}
	
	public static void w(Class<?> clss,String message){
		if (LOG_MODE) {
			Log.w(clss.getSimpleName(), empty+message);
		}
	}
	
	public static void d(Class<?> clss,String message){
		if (LOG_MODE) {
			Log.d(clss.getSimpleName(), empty+message);
		}
	}
	
	public static void e(Class<?> clss,String message){
		if (LOG_MODE) {
			Log.e(clss.getSimpleName(), empty+message);
		}
	}
}
