/*
 * Keeps string and boolean values in one private SharedPreferences file named "sp_" plus the
 * package name. The file is opened lazily by the first getter or setter and shared by all later
 * static calls, and each write commits synchronously.
 */
package com.obbefen.arleague.arshow.utils;

import android.content.Context;
import android.content.SharedPreferences;

// SharedPreferences 的封装
public class MiribexSPUtils {
    private static String name = "sp_";
    private static SharedPreferences sp;

    /**
     * Synchronized so concurrent first calls open the file once; later calls keep that instance
     * whatever context they pass.
     */
    private static synchronized void createSP(Context context) {
        String spName = name + context.getPackageName();
        if (sp == null) {
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Needs sp opened by an earlier get or set call, since it does not call createSP itself.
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
        // A missing key reads as an empty string; getBoolean likewise falls back to false.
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
