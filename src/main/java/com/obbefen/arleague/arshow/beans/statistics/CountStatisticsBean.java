/*
 * Plain holder that pairs a device-info string with a content string; both fields start null.
 */
package com.obbefen.arleague.arshow.beans.statistics;

public class CountStatisticsBean {
    public String deviceInfo;
    public String content;
}
