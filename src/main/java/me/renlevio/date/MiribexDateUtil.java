/*
 * Formats the current time as a string, using a caller-given SimpleDateFormat pattern under
 * Locale.CHINA, or the Chinese-style default.
 */
package me.renlevio.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MiribexDateUtil {
	public final static String FORMAT_CN = "yyyy年MM月dd日 HH:mm:ss";
	public final static String FORMAT = "yyyy-MM-dd HH:mm:ss";
	public final static String FORMAT_DETAIL = "yyyy_MM_dd_HH_mm_ss";

	public static String getTime(String format) {
		// A null or blank pattern falls back to FORMAT_CN.
		if (format == null || format.trim().equals(""))
			format = MiribexDateUtil.FORMAT_CN;
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		return sdf.format(new Date());
	}
}
