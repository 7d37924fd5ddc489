package com.obbefen.arleague.arshow.beans.statistics;

public class StatisticsUnityPlayInfo {

    public String identifyCardID;//识别卡ID
    public String modelPlayTime;//模型播放时间
    /**
     * Counters default to 0; the card ID and times stay null until set.
     */
    public int modelMoveCount;//模型移动次数
    public int modelRotateCount;//模型旋转次数
    public int modelScaleCount;//模型缩放次数
    public int modelClickCount;//模型点击次数（单击、双击）
    public String modelStartTime;//模型产生时间
    public String modelEndTime;//模型离开或消失时间

}
