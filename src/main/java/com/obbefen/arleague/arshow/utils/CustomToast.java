/*
 * Shows one shared Toast and cancels it after the given number of milliseconds through a Handler
 * on the main thread.
 */
package com.obbefen.arleague.arshow.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 显示指定毫秒数的提示, 新提示替换正在显示的
 */
public class CustomToast {

	private static Toast toast;
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Runnable cancel = new Runnable() {
		@Override
		public void run() {
			toast.cancel();
		}
	};

	public static void showToast(Context context, String text, int duration) {
		// The pending cancel is removed first, so the new duration counts from this call rather
		// than from the earlier toast.
		handler.removeCallbacks(cancel);
		if (toast == null) {
			// LENGTH_LONG is the upper limit; the posted cancel cuts it down to duration.
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
		} else {
			toast.setText(text);
		}
		handler.postDelayed(cancel, duration);
		toast.show();
	}
}
