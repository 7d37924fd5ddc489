/*
 * Local database row for per-card duration statistics, stored by xUtils in table
 * StatisticsDurationInfo with a unique index on the inherited id. The card id is an int, while the
 * duration and the start time are kept as strings.
 */
package com.obbefen.arleague.arshow.beans.statistics;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户时长统计
 */
@Table(name = "StatisticsDurationInfo",onCreated = "CREATE UNIQUE INDEX index_StatisticsDurationInfo ON StatisticsDurationInfo(id)")
public class StatisticsDurationInfo extends StatisticsInfo {

    public static final String COL_COUNT = "count";

    @Column(name = "identifyCardID")
    public int identifyCardID;//识别卡id
    @Column(name = "duration")
    public String duration;//时长
    @Column(name = "startTime")
    public String startTime;//开始时间
}
