/*
 * Formats the current moment with a caller-given pattern, and uses the Chinese-style pattern when
 * the pattern is null or blank.
 */
package me.miribex.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MiribexDateUtil {

	/**
	 * 默认日期格式
	 */
	public static final String FORMAT="yyyy-MM-dd HH:mm:ss";
	/**
	 * 中国日期格式
	 */
	public static final String FORMAT_CN="yyyy年MM月dd日 HH:mm:ss";
	
	public static String getTime(String format){
		if (format==null||format.trim().equals("")) {
			format=FORMAT_CN;
		}
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe and
		// must not be shared.
		SimpleDateFormat sdf=new SimpleDateFormat(format,Locale.CHINA);
		return sdf.format(new Date());
	}
}
