/*
 * Switches an activity to untitled full screen, before its content is set.
 */
package me.miribex.context;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class MiribexScreenUtils {

	private MiribexScreenUtils() {

	}

	/**
	 * 无标题全屏, 须在setContentView之前调用
	 */
	public static void fullScreen(Activity activity) {
		// Android rejects requestWindowFeature once content has been added, so the order matters.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
