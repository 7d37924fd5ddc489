/*
 * Request parameters for friend discount codes: type picks the branch, and status is sent as a
 * String.
 */
package com.obbefen.arleague.arshow.beans.myself;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 朋友优惠码相关信息
 */
public class FCodeParamInfo extends ParamInfo {
    //type==0正常获取  1处理状态
    public int type;

    public String status;
}
