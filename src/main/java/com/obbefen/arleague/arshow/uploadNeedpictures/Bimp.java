/*
 * Static picture-selection state: TestPicActivity appends to drr, and the lists last for the whole
 * process until some caller clears them.
 */
package com.obbefen.arleague.arshow.uploadNeedpictures;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的静态状态，发布动态、添加需求的界面共用。
 * drr是选中图片的路径，bmp是按drr顺序已加载出的图片，max是已加载到bmp的张数；
 * bmp比drr少说明图片还在加载。
 */
public class Bimp {
    public static int max = 0;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();
}
