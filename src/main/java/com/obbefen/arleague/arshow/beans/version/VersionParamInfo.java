/*
 * Version-check request parameters that add an int version code to the shared ParamInfo fields.
 */
package com.obbefen.arleague.arshow.beans.version;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

public class VersionParamInfo extends ParamInfo {
    public int code;

}
