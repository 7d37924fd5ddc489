/*
 * Count-statistic request parameters; identifyCardID is an int here, unlike the String in
 * StatisticsCountInfo.
 */
package com.obbefen.arleague.arshow.beans.statistics;

public class StatisticsCountParamInfo extends StatisticsParamInfo {

    /**
     * 识别卡ID
     */
    public int identifyCardID;
    public int count;


}
