/*
 * Common request parameters for statistics uploads. It extends ParamInfo with an event id, device
 * number, register id, remark, start time and upload time, all as strings.
 */
package com.obbefen.arleague.arshow.beans.statistics;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

public class StatisticsParamInfo extends ParamInfo {

    /**
     * 事件ID
     */
    public String eventID;
    /**
     * 设备号
     */
    public String objectID;
    /**
     * 注册ID
     */
    public String registerID;
    /**
     * 备注
     */
    public String remark;
    /**
     * 开始时间
     */
    public String startTime;

    public String uptime;



}
