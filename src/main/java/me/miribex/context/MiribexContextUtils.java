/*
 * Provides static UI and storage helpers. Toasts and dp conversion delegate to ArshowContextUtil
 * and ignore the Context argument, and version info delegates to ContextUtils. The centred toast
 * is posted to the main looper, and getLocalPath chooses between external storage and the app's
 * files directory.
 */
package me.miribex.context;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.obbefen.arleague.arshow.utils.ContextUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.util.List;

public class MiribexContextUtils {

	/**
	 * Bound to the main looper, so showToastCenter can be called from any thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	private MiribexContextUtils() {

	}

	/**
	 * 短时提示, 可在子线程调用
	 */
	public static void showToast(Context context, String text) {
		// The context parameter is not used; ArshowContextUtil shows the toast.
		ArshowContextUtil.toast(text);
	}

	public static void showToast(Context context, int resId) {
		ArshowContextUtil.toast(resId);
	}

	/**
	 * 屏幕中间的短时提示
	 */
	public static void showToastCenter(final Context context, final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Runs later on the main thread, using the context and text captured when it was
				// posted.
				Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * [0] 版本名, [1] 版本号
	 */
	public static List<Object> getVersions(Context context) {
		return ContextUtils.getVersions(context);
	}

	public static int dp2px(Context context, int dp) {
		return ArshowContextUtil.dp2px(dp);
	}

	/**
	 * 本地存放目录, 以"/"结尾: sdcard为true且SD卡可用时为SD卡下的ARshow目录, 否则为应用的files目录
	 */
	public static String getLocalPath(boolean sdcard, Context context) {
		if (sdcard && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// Concatenates the File's path with "/ARshow/", so both branches return a path that
			// ends in a slash.
			return Environment.getExternalStorageDirectory() + "/ARshow/";
		}
		return context.getFilesDir() + "/";
	}
}
