/*
 * Lookup row that names one statistics event type, stored in table StatisticsEventInfo. Unlike the
 * StatisticsInfo subclasses, it declares its own int id key and an int eventID.
 */
package com.obbefen.arleague.arshow.beans.statistics;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 是表格事件的统计
 */
@Table(name = "StatisticsEventInfo",onCreated = "CREATE UNIQUE INDEX index_StatisticsEventInfo ON StatisticsEventInfo(id)")
public class StatisticsEventInfo {
    @Column(isId = true, name = "id")
    public int id;
    @Column(name = "eventID")
    public int eventID;//统计类型枚举
    @Column(name = "name")
    public String name;//统计类型名称
    @Column(name = "desc")
    public String desc;//备注
}
