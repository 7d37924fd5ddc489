/*
 * Reads the pixel width of the display an Activity is on.
 */
package com.obbefen.arleague.arshow.utils.arshow;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Activity相关工具类
 */
public class ArshowActivityUtil {

    private ArshowActivityUtil() {
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // The width is filled from the default display of the activity's window manager and
        // follows the current orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
