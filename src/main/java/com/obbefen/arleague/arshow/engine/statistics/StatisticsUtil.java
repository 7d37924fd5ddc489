/*
 * Static helpers write statistics beans to the app database through ArshowDbManager.dbManager and
 * read duration rows back. Each one catches DbException and only prints it, so a failed write or
 * read is invisible to callers.
 */
package com.obbefen.arleague.arshow.engine.statistics;

import com.obbefen.arleague.arshow.beans.statistics.StatisticsCountInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsDurationInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsNumberInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;

import org.xutils.ex.DbException;

/**
 * Description：存储逻辑代码
 */

public final class StatisticsUtil {

    /**
     * 插入数量事件
     */
    public static void numberEvent(StatisticsNumberInfo info ){
        try {
            ArshowDbManager.dbManager.save(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入时间类型
     */
    public static void computeDurationEvent(StatisticsDurationInfo info ){
        try {
            ArshowDbManager.dbManager.save(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 时间使用更新
     */
    public static void computeCountEvent(StatisticsDurationInfo info ){
        try {
            // Unlike the other writers, this one uses saveOrUpdate, which in xUtils updates the
            // row whose id already exists and inserts otherwise, so a fetched duration row can be
            // written back in place.
            ArshowDbManager.dbManager.saveOrUpdate(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存统计用次数的信息
     */
    public static void computeCountEvent(StatisticsCountInfo info){
        try {
            ArshowDbManager.dbManager.save(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose objectID and eventId columns match, or null when none matches or
     * the query throws.
     */
    public static StatisticsDurationInfo getStatisticsComputeInfo(String objectId , String eventId){
        StatisticsDurationInfo info = null;
        try {
            info = ArshowDbManager.dbManager.selector(StatisticsDurationInfo.class).where("objectID","=",objectId)
                    .and("eventId","=",eventId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return info;
    }
}
