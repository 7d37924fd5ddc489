/*
 * Journal row stored in table StatisticsJournal, keyed and uniquely indexed on printID rather than
 * on an id column. Each row records an int event id, day and hour as Long values, a user id,
 * server and client time strings, and six free-form string arguments.
 */
package com.obbefen.arleague.arshow.beans.statistics;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "StatisticsJournal",onCreated = "CREATE UNIQUE INDEX index_StatisticsJournal ON StatisticsJournal(printID)")
public class StatisticsJournalInfo {
    @Column(isId = true, name = "printID")
    public int printID;
    @Column(name = "eventID")
    public int eventID;//事件ID
    /**
     * A boxed Long, so day and hour can be null where a primitive would default to 0.
     */
    @Column(name = "day")
    public Long day;
    @Column(name = "hour")
    public Long hour;
    @Column(name = "userID")
    public String userID;
    @Column(name = "serverTime")
    public String serverTime;
    @Column(name = "clientTime")
    public String clientTime;
    @Column(name = "arg1")
    public String arg1;
    @Column(name = "arg2")
    public String arg2;
    @Column(name = "arg3")
    public String arg3;
    @Column(name = "arg4")
    public String arg4;
    @Column(name = "arg5")
    public String arg5;
    @Column(name = "arg6")
    public String arg6;


}
