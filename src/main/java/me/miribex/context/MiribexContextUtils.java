package me.miribex.context;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.obbefen.arleague.arshow.utils.ContextUtils;

import java.util.List;

public class MiribexContextUtils {

	private static Handler handler = new Handler(Looper.getMainLooper());

	private MiribexContextUtils() {

	}

	/**
	 * 短时提示, 可在子线程调用
	 */
	public static void showToast(Context context, String text) {
		show(context, text, -1);
	}

	public static void showToast(Context context, int resId) {
		show(context, context.getString(resId), -1);
	}

	/**
	 * 屏幕中间的短时提示
	 */
	public static void showToastCenter(Context context, String text) {
		show(context, text, Gravity.CENTER);
	}

	private static void show(final Context context, final String text, final int gravity) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				if (gravity != -1) {
					toast.setGravity(gravity, 0, 0);
				}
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
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 本地存放目录, 以"/"结尾: sdcard为true且SD卡可用时为SD卡下的ARshow目录, 否则为应用的files目录
	 */
	public static String getLocalPath(boolean sdcard, Context context) {
		if (sdcard && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory() + "/ARshow/";
		}
		return context.getFilesDir() + "/";
	}
}
