/*
 * Shows a short toast with the given context; unlike ArshowContextUtil.toast it doesn't switch to
 * the main thread.
 */
package com.obbefen.arleague.arshow.utils.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtils {

    public static void myToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
