package com.obbefen.arleague.arshow.beans.statistics;

/**
 * Carries a subset of the unity counters found in StatisticsCountInfo.
 */
public class StatisticsUnityUIBean {
    public String objectID;
    public int unityLock;//锁定次数
    public int unitySwitch;//切换次数
    public int unityCamera;//拍摄相次数
    public int unityShareXL;//分享新浪次数
    public int unityShareWX;//分享微信次数
    public int unityHelp;//帮助次数
}
