/*
 * Static holders shared app-wide: a mutable playPosition that starts at -1, and a Canvas that is
 * set and read through its setter and getter.
 */
package com.obbefen.arleague.arshow.constants;

import android.graphics.Canvas;

public class ConstantsPlayer {

    // 广告播放位置
    public static int playPosition = -1;

    // Canvas剪切板
    private static Canvas canvas;

    public static Canvas getCanvas() {
        return canvas;
    }

    public static void setCanvas(Canvas canvas) {
        ConstantsPlayer.canvas = canvas;
    }
}
