/*
 * Local database row for per-card counting statistics, which xUtils maps onto table
 * StatisticsCountInfo with a unique index on the inherited id column. Only identifyCardID,
 * startTime and count carry @Column, so they are stored alongside the base-class columns.
 */
package com.obbefen.arleague.arshow.beans.statistics;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户关键字统计
 */

@Table(name = "StatisticsCountInfo",onCreated = "CREATE UNIQUE INDEX index_StatisticsCountInfo ON StatisticsCountInfo(id)")
public final class StatisticsCountInfo extends StatisticsInfo {
    @Column(name = "identifyCardID")
    public String identifyCardID;//识别卡id
    @Column(name = "startTime")
    public String startTime;//开始时间
    @Column(name = "count")
    public int count;//次数

    public int unityLock;//锁定次数
    public int unitySave;//保存次数
    public int unitySwitch;//切换次数
    public int unityVideo;//拍摄视频次数
    public int unityCamera;//拍摄相片次数
    public int unityShareXL;//分享新浪次数
    public int unityShareWX;//分享微信次数
    public int unityShareQQ;//分享QQ次数
    public int unityHelp;//帮助次数


}
