/*
 * Duration record that holds the event, device, duration, start time and upload time, all as
 * strings.
 */
package com.obbefen.arleague.arshow.beans.statistics;

public class StatisticsPayTime {
public String eventID;//事件ID
public String objectID;//调用设备号
public String duration;//时长
public String startTime;
public String uptime;


}
