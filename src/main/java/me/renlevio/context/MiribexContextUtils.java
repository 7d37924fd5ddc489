package me.renlevio.context;

import android.content.Context;
import android.util.DisplayMetrics;

public class MiribexContextUtils {

	private MiribexContextUtils() {

	}

	/**
	 * 短时提示, 可在子线程调用
	 */
	public static void showToast(Context context, String text) {
		me.miribex.context.MiribexContextUtils.showToast(context, text);
	}

	public static void showToast(Context context, int resId) {
		me.miribex.context.MiribexContextUtils.showToast(context, resId);
	}

	public static void showToastCenter(Context context, String text) {
		me.miribex.context.MiribexContextUtils.showToastCenter(context, text);
	}

	public static int dp2px(Context context, int dp) {
		return me.miribex.context.MiribexContextUtils.dp2px(context, dp);
	}

	/**
	 * 屏幕尺寸(px): {宽, 高}
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[]{dm.widthPixels, dm.heightPixels};
	}
}
