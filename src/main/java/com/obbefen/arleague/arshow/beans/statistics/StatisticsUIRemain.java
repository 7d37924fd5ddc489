/*
 * Shared holder for one UI stay record (event id, start, end and duration), reached through
 * getInstance.
 */
package com.obbefen.arleague.arshow.beans.statistics;

public class StatisticsUIRemain {

    private static StatisticsUIRemain statisticsUIRemain;

    public int eventID;//事件ID
    public String starTime;//开始时间
    public String overTime;//结束时间
    public String duration;//时长


    /**
     * Creates the instance lazily on the first call and returns that same object afterwards, so
     * every caller reads and writes the same fields.
     */
    public static StatisticsUIRemain getInstance(){
        if(statisticsUIRemain == null){
            statisticsUIRemain = new StatisticsUIRemain();
        }

        return statisticsUIRemain;
    }


}
