package com.obbefen.arleague.arshow.utils.arshow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Class ArshowDateUtil.
 * 
 */
public class ArshowDateUtil {

  /** The Constant FORMAT. */
  public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

  /** The Constant FORMAT_DETAIL. */
  public static final String FORMAT_DETAIL = "yyyy_MM_dd_HH_mm_ss";

  /** The Constant FORMAT_CN. */
  public static final String FORMAT_CN = "yyyy年MM月dd日 HH:mm:ss";

  /**
   * 返回中文的时间.
   * 
   * @param format
   *          the format
   * @return the time
   */
  public static String getTime(String format) {
    // A null or blank format falls back to FORMAT_CN.
    if (null == format || format.trim().equals("")) format = FORMAT_CN;
    // A new formatter on every call keeps callers from sharing a SimpleDateFormat, which is not
    // thread-safe.
    SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
    return sdf.format(new Date());
  }

  /**
   * Gets the time.
   * 
   * @return the time
   */
  public static String getTime() {
    SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
    return sdf.format(new Date());
  }

  /**
   * Gets the date. The given format is ignored; FORMAT is always used.
   * 
   * @param date
   *          the date
   * @param format
   *          the format
   * @return the date
   */
  public static Date getDate(String date, String format) {
    // Input that does not match FORMAT prints a stack trace and returns null instead of throwing.
    Date date1 = null;
    try {
      format = FORMAT;
      SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
      date1 = sdf.parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date1;
  }

  /**
   * Gets the date.
   * 
   * @param date
   *          the date
   * @return the date
   */
  public static Date getDate(String date) {
    return getDate(date, FORMAT);
  }

  /**
   * Interval time.
   * 
   * @param endData
   *          the end data
   * @param startDate
   *          the start date
   * @return the long
   */
  public static long intervalTime(Date endData, Date startDate) {
    // The result is in milliseconds and is negative when endData is earlier than startDate.
    return endData.getTime() - startDate.getTime();
  }

  /**
   * Interval time.
   * 
   * @param endData
   *          the end data
   * @param startDate
   *          the start date
   * @return the long
   */
  public static long intervalTime(String endData, String startDate) {
    // Both strings must match FORMAT, because a null from getDate makes getTime throw
    // NullPointerException.
    return getDate(endData).getTime() - getDate(startDate).getTime();
  }

  /**
   * Format duration.
   * 
   * @param ms
   *          时间（毫秒）转化为分秒（1小时=3600000毫秒）
   * 
   * @return the string
   */
  public static String formatDuration(Long ms) {
    Integer ss = 1000;
    Integer mi = ss * 60;
    Integer hh = mi * 60;
    // Example: 3725000 ms gives hour 1, minute 2 and second 5, which formats as "01:02:05". Any
    // leftover milliseconds are truncated.
    Long hour = ms / hh;
    Long minute = (ms - hour * hh) / mi;
    Long second = (ms - hour * hh - minute * mi) / ss;
    StringBuffer dur = new StringBuffer();
    String h = "";
    // The hour field is left out when it is zero, so 125000 ms formats as "02:05".
    if (hour != 0) {
      if (hour < 10) {
        h = "0" + hour;
      } else {
        h += hour;
      }
      dur.append(h + ":");
    }
    String m = "";
    if (minute < 10) {
      m = "0" + minute;
    } else {
      m += minute;
    }
    dur.append(m + ":");
    String s = "";
    if (second < 10) {
      s = "0" + second;
    } else {
      s += second;
    }
    dur.append(s);
    return dur.toString();
  }
}
