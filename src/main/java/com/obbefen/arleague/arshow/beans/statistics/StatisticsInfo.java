/*
 * Shared base for the statistics table entities: each subclass inherits the long id key column
 * plus the event, device, upload time and remark columns.
 */
package com.obbefen.arleague.arshow.beans.statistics;

import org.xutils.db.annotation.Column;

/**
 * 统计信息实体类的基类
 */
public class StatisticsInfo {
    public static final String COL_EVENTID = "eventId";
    public static final String COL_OBJECTID = "objectID";

    /**
     * The unique indexes that the shown subclasses declare are built on this id column.
     */
    @Column(isId = true, name = "id")
    public long id;//自增id
    @Column(name = "eventID")
    public String eventID;//事件ID
    @Column(name = "objectID")
    public String objectID;//设备ID
    @Column(name = "uptime")
    public String uptime;
    @Column(name = "remark")
    public String remark;//备注
}
