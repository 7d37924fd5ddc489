package com.obbefen.arleague.arshow.utils.arshow;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * IO工具类.
 * 
 */
public class ArshowIOUtil {

	/**
	 * 工具类私有化构造方法.
	 */
	private ArshowIOUtil() {
	}

	/**
	 * Force delete the specified file or directory.
	 * @param file
	 *            the file to delete
	 * 
	 * @return true if the file existed and was deleted
	 */
	public static boolean forceDelete(File file) {
		try {
			// This returns false for a null or missing file and also when deletion throws. The
			// error is then printed and passed to ArshowTrace.e.
			if (file != null && file.exists()) {
				FileUtils.forceDelete(file);
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			ArshowTrace.e(e.getMessage());
		}

		return false;
	}
}
