/*
 * Adds nothing to StatisticsParamInfo, so number statistics send only the shared fields.
 */
package com.obbefen.arleague.arshow.beans.statistics;

public class StatisticsNumberParamInfo extends StatisticsParamInfo {

}
