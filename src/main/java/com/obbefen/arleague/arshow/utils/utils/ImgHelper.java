/*
 * Turns a Bitmap into a single-line Base64 string of its JPEG encoding.
 */
package com.obbefen.arleague.arshow.utils.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class ImgHelper {

    private ImgHelper() {
    }

    /**
     * 把图片压成JPEG后转为Base64字符串(不换行), 用于上传
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100; JPEG has no alpha channel, so transparency is not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
