/*
 * Stores strings and booleans in one lazily opened SharedPreferences file named sp_ plus the
 * package name, cached in a static field by the first call that takes a context.
 */
package me.renlevio.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class MiribexSPUtils {

	private static String name = "sp_";
	private static SharedPreferences sp;

	private static synchronized void createSP(Context context) {
		String spName = name + context.getPackageName();
		// Only the first context's file is kept; later contexts reuse it.
		if (sp == null)
			sp = context.getSharedPreferences(spName, 0);
	}

	/**
	 * Needs an earlier setter or getter call, since sp stays null until createSP runs.
	 */
	public static void clear() {
		sp.edit().clear().commit();
	}

	public static void setString(Context context, String key, String value) {
		createSP(context);
		sp.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		createSP(context);
		return sp.getString(key, "");
	}

	public static Boolean getBoolean(Context context, String key) {
		createSP(context);
		return sp.getBoolean(key, false);
	}

	public static void setBoolean(Context context, String key, Boolean value) {
		createSP(context);
		sp.edit().putBoolean(key, value).commit();
	}
}
