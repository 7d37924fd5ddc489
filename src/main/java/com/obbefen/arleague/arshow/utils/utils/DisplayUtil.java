/*
 * Converts sp to pixels with scaledDensity, which includes the user's font size setting, rounding
 * by adding 0.5 before truncation.
 */
package com.obbefen.arleague.arshow.utils.utils;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class DisplayUtil {

    /** sp 转 px，按系统字体缩放 */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
