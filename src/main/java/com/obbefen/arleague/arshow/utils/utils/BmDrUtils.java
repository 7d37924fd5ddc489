/*
 * Converts a Drawable to a Bitmap, reusing the backing bitmap when there is one and otherwise
 * drawing the drawable onto a new one.
 */
package com.obbefen.arleague.arshow.utils.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap与Drawable的转换
 */
public class BmDrUtils {

    private BmDrUtils() {
    }

    /**
     * Drawable转Bitmap. BitmapDrawable直接取其Bitmap, 其他的按固有尺寸(没有时1x1)画到新的Bitmap上.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The returned Bitmap is the drawable's own object, so recycling it also affects the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a fixed size, such as plain colors, report -1, which max turns into 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        // Opaque drawables need no alpha, so the 16-bit RGB_565 format is used; anything else
        // keeps ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
