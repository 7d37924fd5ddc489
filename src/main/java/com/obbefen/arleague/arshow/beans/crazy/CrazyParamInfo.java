/*
 * Request parameter carrying a single business ID for the crazy earning feature.
 */
package com.obbefen.arleague.arshow.beans.crazy;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 疯狂赚钱业务参数
 */
public class CrazyParamInfo extends ParamInfo {
    public String cid;//业务ID
}
