/*
 * UI touch record holding the event id, card id, touch time and UI id, all as strings.
 */
package com.obbefen.arleague.arshow.beans.statistics;

public class StatisticsUnitySendUi {
    public String eventId;
    public String identifyCardID;
    public String touchTime;
    public String UiId;
}
