/*
 * Duration-statistic request parameters: an int card id and a duration string, added to the shared
 * statistics fields.
 */
package com.obbefen.arleague.arshow.beans.statistics;

public class StatisticsDurationParamInfo extends StatisticsParamInfo {

    /**
     * 识别卡ID
     */
    public int identifyCardID;
    /**
     * 时长
     */
    public String duration;

}
