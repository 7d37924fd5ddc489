/*
 * Key-value cache in the private SharedPreferences file named cache.
 */
package com.obbefen.arleague.arshow.utils;

import android.content.Context;

/**
 * 缓存服务器返回的json, 以请求地址为键
 */
public class CacheUtils {

	private static final String NAME = "cache";

	public static void setCache(String key, String value, Context context) {
		// commit writes synchronously, so a getCache right after sees the value; an existing key
		// is overwritten.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 没有缓存时为null
	 */
	public static String getCache(String key, Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}
}
