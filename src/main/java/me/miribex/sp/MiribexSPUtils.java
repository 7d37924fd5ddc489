package me.miribex.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class MiribexSPUtils {
	
	private static SharedPreferences sp;
	
	private static String name="sp_";
	
	/**
	 * Only the first context's package names the file; later contexts are ignored once sp exists.
	 */
	private synchronized static void createSP(Context context){
		String spName=name+context.getPackageName();
		if (sp==null) {
			sp=context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * 清除所有数据
	 */
	public static void clear(){
		// Requires an earlier get or set call, otherwise sp is still null.
		sp.edit().clear().commit();
	}
	
	/**
	 * 保存String类型的数据
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setString(Context context,String key,String value){
		createSP(context);
		// commit writes synchronously and blocks the calling thread.
		sp.edit().putString(key, value).commit();
	}
	
	/**
	 * 获取String类型的数据
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getString(Context context,String key){
		createSP(context);
		// Missing keys give "".
		return sp.getString(key, "");
	}
	
	/**
	 * 得到boolean类型的值
	 * @param context
	 * @param key
	 * @return
	 */
	public static Boolean getBoolean(Context context,String key){
		createSP(context);
		// Missing keys give false.
		return sp.getBoolean(key, false);
	}
	
	/**
	 * 保存Boolean类型的数据
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setBoolean(Context context,String key,Boolean value){
		createSP(context);
		// A null value fails when unboxed to boolean.
		sp.edit().putBoolean(key, value).commit();
	}
}
