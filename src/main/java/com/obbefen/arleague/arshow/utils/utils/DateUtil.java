/*
 * Reads the current date and time in the default time zone as fields, formatted strings or
 * yyyyMMdd-style numbers, and computes month length and first weekday for a calendar grid. Every
 * method that takes or returns a month converts between the 1-based month and Calendar's 0-based
 * one.
 */
package com.obbefen.arleague.arshow.utils.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类. 月份都从1开始.
 */
public class DateUtil {

    private DateUtil() {
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份, 1到12
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 今天是本月的第几天
     */
    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 当前日期, 例如 "2016-12-05"
     */
    public static String getDate() {
        return format("yyyy-MM-dd");
    }

    /**
     * 当前时间, 例如 "2016-12-05 09:30:00"
     */
    public static String getDateTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 当前日期的数字形式, 例如 20161205
     */
    public static Long getDayNumber() {
        return Long.valueOf(format("yyyyMMdd"));
    }

    /**
     * 当前小时的数字形式, 例如 2016120509
     */
    public static Long getHoursNumber() {
        return Long.valueOf(format("yyyyMMddHH"));
    }

    /**
     * 某年某月的天数, month从1开始
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields so only the year, month and day 1 are set;
        // getActualMaximum then handles leap years, e.g. (2016, 2) gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某年某月1号是星期几: 0 星期日, 1 星期一 … 6 星期六. 即日历第一行1号之前的空格数.
     */
    public static int getWeekDayFromDate(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6, e.g. (2016, 12)
        // gives 4 because that day was a Thursday.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static String format(String pattern) {
        // A new formatter on each call, because a SimpleDateFormat shared between threads isn't
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
