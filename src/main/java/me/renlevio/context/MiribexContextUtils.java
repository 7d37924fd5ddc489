/*
 * A second helper of the same name. Toasts, dp conversion and screen size delegate to
 * ArshowContextUtil, and the centred toast forwards to the other package's version.
 */
package me.renlevio.context;

import android.content.Context;

import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

public class MiribexContextUtils {

	private MiribexContextUtils() {

	}

	/**
	 * 短时提示, 可在子线程调用
	 */
	public static void showToast(Context context, String text) {
		ArshowContextUtil.toast(text);
	}

	public static void showToast(Context context, int resId) {
		ArshowContextUtil.toast(resId);
	}

	public static void showToastCenter(Context context, String text) {
		// Uses the other class's main-looper handler, so this call is also fine off the main
		// thread.
		me.miribex.context.MiribexContextUtils.showToastCenter(context, text);
	}

	public static int dp2px(Context context, int dp) {
		return ArshowContextUtil.dp2px(dp);
	}

	/**
	 * 屏幕尺寸(px): {宽, 高}
	 */
	public static int[] getScreenSize(Context context) {
		return ArshowContextUtil.getScreenSize();
	}
}
