/*
 * Turns the per-action counters on one StatisticsCountInfo into separate count events. For each
 * counter above zero it overwrites eventID, uptime, count and remark on that same object and
 * passes it to StatisticsUtil.computeCountEvent. Because one object is reused, its event fields
 * afterwards hold the last event sent, while the six counters are left unchanged.
 */
package com.obbefen.arleague.arshow.engine.unity;

import com.obbefen.arleague.arshow.beans.statistics.StatisticsCountInfo;
import com.obbefen.arleague.arshow.engine.statistics.StatisticsUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

public class UnityStatisticsEngine {

	public void saveCountInfo(StatisticsCountInfo statisticsUnityInfo) {
		// The time is read once, so every event from one call carries the same uptime.
		String time = ArshowDateUtil.getTime();

		// A zero or negative counter sends nothing; for example, unityLock 3 and unityHelp 0 yield
		// a single event with count 3.
		if (statisticsUnityInfo.unityLock > 0) {
			statisticsUnityInfo.eventID = "20001";
			statisticsUnityInfo.uptime = time;
			statisticsUnityInfo.count = statisticsUnityInfo.unityLock;
			statisticsUnityInfo.remark = "\u9501\u5b9a";
			// The same object is passed on each branch, so if computeCountEvent keeps the
			// reference instead of copying it, later branches change what it holds.
			StatisticsUtil.computeCountEvent(statisticsUnityInfo);
		}
		if (statisticsUnityInfo.unityHelp > 0) {
			statisticsUnityInfo.eventID = "20003";
			statisticsUnityInfo.uptime = time;
			statisticsUnityInfo.count = statisticsUnityInfo.unityHelp;
			statisticsUnityInfo.remark = "\u5e2e\u52a9\u754c\u9762";
			StatisticsUtil.computeCountEvent(statisticsUnityInfo);
		}
		if (statisticsUnityInfo.unitySwitch > 0) {
			statisticsUnityInfo.eventID = "20004";
			statisticsUnityInfo.uptime = time;
			statisticsUnityInfo.count = statisticsUnityInfo.unitySwitch;
			statisticsUnityInfo.remark = "\u5207\u6362\u6444\u50cf\u5934";
			StatisticsUtil.computeCountEvent(statisticsUnityInfo);
		}
		if (statisticsUnityInfo.unityCamera > 0) {
			statisticsUnityInfo.eventID = "20005";
			statisticsUnityInfo.uptime = time;
			statisticsUnityInfo.count = statisticsUnityInfo.unityCamera;
			statisticsUnityInfo.remark = "\u62cd\u7167";
			StatisticsUtil.computeCountEvent(statisticsUnityInfo);
		}
		if (statisticsUnityInfo.unityShareWX > 0) {
			statisticsUnityInfo.eventID = "20008";
			statisticsUnityInfo.uptime = time;
			statisticsUnityInfo.count = statisticsUnityInfo.unityShareWX;
			statisticsUnityInfo.remark = "\u5fae\u4fe1\u5206\u4eab";
			StatisticsUtil.computeCountEvent(statisticsUnityInfo);
		}
		if (statisticsUnityInfo.unityShareXL > 0) {
			statisticsUnityInfo.eventID = "20009";
			statisticsUnityInfo.uptime = time;
			statisticsUnityInfo.count = statisticsUnityInfo.unityShareXL;
			statisticsUnityInfo.remark = "\u65b0\u6d6a\u5206\u4eab";
			StatisticsUtil.computeCountEvent(statisticsUnityInfo);
		}
	}
}
