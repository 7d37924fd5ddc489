/*
 * File helpers for picture upload: create a target file, write a Bitmap as JPEG, and decode an
 * image file at a reduced size.
 */
package com.obbefen.arleague.arshow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传图片用的文件工具
 */
public class AppHelp {

	/**
	 * 建好目录dir和其中的文件name
	 */
	public static File makeFile(String dir, String name) {
		// The mkdirs result is ignored; if the file cannot be created, the IOException is only
		// printed and the File is still returned.
		new File(dir).mkdirs();
		File file = new File(dir, name);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 把图片存为jpg
	 */
	public static void saveFile(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			// Uses quality 90 of 100, and the stream is closed even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 按不超过width x height的大小解码图片, 按2的幂缩小
	 */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int scale = 1;
		// Doubles scale while halving again keeps both sides at least width and height. For
		// 4000x3000 with 1000x1000, scale becomes 2 (2000x1500), then stops because 3000/4 is 750.
		while (opts.outWidth / (scale * 2) >= width && opts.outHeight / (scale * 2) >= height) {
			scale *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, opts);
	}
}
