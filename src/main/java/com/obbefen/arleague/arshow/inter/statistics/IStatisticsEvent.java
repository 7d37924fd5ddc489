package com.obbefen.arleague.arshow.inter.statistics;

/**
 * 数据统计函数接口
 */

public interface IStatisticsEvent<T> {
    /**
     * 统计数量事件
     * @param eventName 事件名称
     * @param data 数据
     */
    void numberEvent(String eventName, T data);

    /**
     * 计算时长事件
     * @param eventName 事件名称
     * @param data 数据
     */
    void computeDurationEvent(String eventName, T data);
}
