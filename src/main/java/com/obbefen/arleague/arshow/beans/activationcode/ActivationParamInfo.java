/*
 * Request parameters that submit an activation code along with a screen ID and player information.
 */
package com.obbefen.arleague.arshow.beans.activationcode;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 激活码参数信息
 */
public class ActivationParamInfo extends ParamInfo {
    public String prid;//屏幕id
    public String acode;//激活码
    public String information; //播放器信息
}
