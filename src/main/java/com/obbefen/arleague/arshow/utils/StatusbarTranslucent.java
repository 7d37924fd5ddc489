/*
 * Makes the status bar translucent on API 19 and above unless the window is fullscreen. In both
 * cases it paints the activity's content view with the given color and zeroes its padding. A
 * helper reads the status bar height from a system dimen resource by reflection and falls back to
 * an estimate.
 */
package com.obbefen.arleague.arshow.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

	/**
	 * 主要目的：
	 *      实现4.4及以上版本状态栏透明，起修饰界面作用
	 *      可以调整界面背景颜色
	 * 用法：
	 *(1)、在活动中调用 "StatusbarTranslucent.setup(this, color);"
	 *(2)、在布局xml中加 android:fitsSystemWindows="true"
	 */

@SuppressLint("InlinedApi")
public class StatusbarTranslucent {
	
	/**
	 * 非全屏时设置透明状态栏，全屏时清除该标志；同时设置内容背景色并清除内边距
	 */
	public static void setup(Activity activity, int BackgroundColor){
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = activity.getWindow();
			int flags = window.getAttributes().flags;
			// OR-ing in FLAG_FULLSCREEN leaves flags unchanged only when it is already set, so
			// this branch handles non-fullscreen windows.
			if((flags | WindowManager.LayoutParams.FLAG_FULLSCREEN) != flags){
				window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);			
				getStatusbarHeight(activity);		//得到状态栏的高度
				View contentView = window.findViewById(android.R.id.content);
				contentView.setBackgroundColor(BackgroundColor);
				contentView.setPadding(0,0,0,0);
				
			}else{
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				View contentView = window.findViewById(android.R.id.content);
				contentView.setBackgroundColor(BackgroundColor);
				contentView.setPadding(0,0,0,0);
			}
		}
	}
	
	@SuppressLint("InlinedApi")
	private static int getStatusbarHeight( Context context ){
		int result;
		try{
			// 通过反射读取系统的 status_bar_height 资源
			Class<?> c = Class.forName( "com.android.internal.R$dimen" );
			Object o = c.newInstance();
			Field field = c.getField( "status_bar_height" );
			// The reflected field holds a resource id, which getDimensionPixelSize turns into
			// pixels.
			int x = Integer.parseInt( field.get( o ).toString() );
			result = context.getResources().getDimensionPixelSize( x );
		}
		catch( Exception e ){
			e.printStackTrace();
			// 读取失败时按 20dp 估算
			result = (int) ( context.getResources().getDisplayMetrics().density * 20.0f + 0.5 );
		}
		return result;
	}
}
