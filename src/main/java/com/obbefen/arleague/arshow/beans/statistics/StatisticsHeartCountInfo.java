/*
 * Heartbeat count payload in which the event id, the device number and the count are all strings.
 */
package com.obbefen.arleague.arshow.beans.statistics;

public class StatisticsHeartCountInfo  {

    public String eventID;//事件ID
    public String objectID;//调用设备号
    public String count;//次数



}
