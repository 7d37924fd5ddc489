package com.obbefen.arleague.arshow.beans.statistics;

import org.xutils.db.annotation.Table;

/**
 * 次数统计
 */
@Table(name = "StatisticsNumberInfo",onCreated = "CREATE UNIQUE INDEX index_StatisticsNumberInfo ON StatisticsNumberInfo(id)")
public class StatisticsNumberInfo extends StatisticsInfo {


}
