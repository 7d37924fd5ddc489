/*
 * Small helpers: dp-to-px conversion through ArshowContextUtil, and saving a Bitmap as a
 * full-quality JPEG on external storage.
 */
package com.obbefen.arleague.arshow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

public class Util {

	/**
	 * context is not used.
	 */
	public static int dip2px(Context context, int dip) {
		return ArshowContextUtil.dp2px(dip);
	}

	/**
	 * 把头像存为SD卡下path目录里的name(jpg)
	 */
	public static void saveFace(Bitmap bitmap, String path, String name) {
		// path is relative to the external storage root; an existing file with the same name is
		// overwritten.
		File dir = new File(Environment.getExternalStorageDirectory(), path);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
