/*
 * Turns a "yyyy-MM-dd" date and a string of '0'/'1' day flags into per-month lists of signed days
 * for the twelve months ending at that date. The constructor parses the date, then left-pads the
 * history to 366 characters and walks it backwards one month at a time. The last character stands
 * for the given day. Results are keyed "yyyy-MM". getCurrentMonthSign picks one month using
 * DateUtil's year and month. If the date string is shorter than 10 characters, map stays null.
 */
package com.obbefen.arleague.arshow.utils.utils;

import com.obbefen.arleague.arshow.beans.bean.Mdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  说明：签到日历
 */

public class SignUtils {

    /**服务器返回的签到日期**/
    private String dateString;
    /**服务器返回的0、1代表近366天的签到情况**/
    private String signHistory;

    /**
     * Parsed date. moveToLastMonth is called on it in place, so after construction it holds the
     * earliest month processed, eleven months before the start.
     */
    private Mdate mdate;
    private Map<String, List<Mdate>> map;
    /**
     * Half-open bounds [startIndex, endIndex) of the month currently being sliced from
     * signHistory.
     */
    private int startIndex;
    private int endIndex;
    /**
     * Number of characters the previously processed month used; endIndex steps back by this amount
     * for the next month.
     */
    private int lastMonthDay;

    public SignUtils(String dateString, String signHistory) {
        this.dateString = dateString;
        this.signHistory = signHistory;

        explainToday();
        explainSignHistory();
    }

    /*
    *说明：解析本地的签到日期
    *@params
    *@return
    */
    private void explainToday() {
        // 2016-12-15
        if (dateString.length() >= 10) {
            // Fixed substring positions assume four-digit year and two-digit month and day with
            // single separators; a non-numeric part throws NumberFormatException out of the
            // constructor.
            mdate = new Mdate(Integer.parseInt(dateString.substring(0, 4)),     //2016
                    Integer.parseInt(dateString.substring(5, 7)),   //12月
                    Integer.parseInt(dateString.substring(8, 10))   //15号
            );
        }
    }

    /*
    *说明：解析签到历史，每个月有多少天被签到
    *@params
    *@return
    */
    private void explainSignHistory() {
        if (mdate != null) {
            // 1.如果服务器返回的数据少于366，那么少的就会用0补齐
            if (signHistory.length() < 366) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < (366 - signHistory.length()); i++) {
                    builder.append(0);
                }
                builder.append(signHistory);            //前面饱含的0  接后面真实的数据
                signHistory = builder.toString();
                System.gc();
                System.gc();
            }

            // 2.倒着遍历这个字符串，取出日期
            map = new HashMap<String, List<Mdate>>();
            // Twelve slices: the current partial month plus the eleven full months before it;
            // together they span at most 366 characters, so startIndex never goes below 0.
            for (int i = 0; i < 12; i++) {
                List<Mdate> list = new ArrayList<>();
                //(1)当第一次进入循环的时候
                if (i == 0) {
                    this.lastMonthDay = mdate.day;  //15号
                    // For 2016-12-15 with 366 characters, the slice is [351, 366): index 351 is
                    // the 1st and index 365 is the 15th.
                    this.startIndex = signHistory.length() - mdate.day; //签到第一天的索引
                    this.endIndex = signHistory.length();               //签到第最后一天的索引
                    //signHistory的第一月真实的签到日期字符串
                    String substring = signHistory.substring(startIndex, endIndex);
                    //取出1，代表是真实的签到日期
                    for (int j = substring.length(); j > 0; j--) {
                        // Character j-1 stands for day j, so each list is filled from the latest
                        // day down to the 1st.
                        char c = substring.charAt(j - 1);
                        if (c == '1') {
                            list.add(new Mdate(mdate.year, mdate.month, j));
                        }
                    }
                    // The month is zero-padded in the key, so March 2016 becomes "2016-03".
                    map.put(mdate.year + "-" + (mdate.month > 9 ? mdate.month + "" : "0" + mdate.month), list);

                    //(2)之后的循环，依次向前处理之前的月份
                } else {
                    mdate.moveToLastMonth();            //移动到上个月，类似上月的，上上月的
                    // This month's length is the width of its slice.
                    int monthDays = DateUtil.getMonthDays(mdate.year, mdate.month); //该月总的天数

                    // Continuing the example: November has 30 days, so start = 351 - 30 = 321 and
                    // end = 366 - 15 = 351. Slice [321, 351) maps index 0 to November 1, and end
                    // always equals the previous start.
                    this.startIndex = startIndex - monthDays;
                    this.endIndex = this.endIndex - this.lastMonthDay;
                    // Storing 30 here makes October's end 351 - 30 = 321.
                    this.lastMonthDay = monthDays;
                    String substring = signHistory.substring(startIndex, endIndex);
                    for (int j = monthDays; j > 0; j--) {
                        char c = substring.charAt(j - 1);
                        if (c == '1') {
                            list.add(new Mdate(mdate.year, mdate.month, j));
                        }
                    }
                    map.put(mdate.year + "-" + (mdate.month > 9 ? mdate.month + "" : "0" + mdate.month), list);
                }
            }
        }
    }

    /** 获取其中当前月签到日 **/
    public List<Mdate> getCurrentMonthSign() {
        // The key comes from DateUtil's current year and month, not from dateString. It returns
        // null if that month is not among the twelve stored, and throws if map was never built.
        return map.get(DateUtil.getYear() + "-" + (DateUtil.getMonth() > 9 ? DateUtil.getMonth() + "" : "0" + DateUtil.getMonth()));
    }

    /** 获取月签到数据 **/
    public Map<String, List<Mdate>> getMonthSign() {
        // Returns the internal map itself, which is null when the date could not be parsed.
        return map;
    }
}
