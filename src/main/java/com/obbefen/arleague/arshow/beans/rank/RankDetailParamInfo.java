/*
 * Extends ParamInfo with a single prid string, null unless assigned.
 */
package com.obbefen.arleague.arshow.beans.rank;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

public class RankDetailParamInfo extends ParamInfo {
    public String prid;
}
