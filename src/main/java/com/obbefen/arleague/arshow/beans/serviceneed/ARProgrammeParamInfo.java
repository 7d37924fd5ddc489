package com.obbefen.arleague.arshow.beans.serviceneed;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 服务图片介绍加载相关参数
 */
public class ARProgrammeParamInfo extends ParamInfo {
    /**
     * 实体参数
     */
    public String sid;
    /**
     * 用户联系方式:qq
     */
    public String qq;
    /**
     * 用户联系方式:微信
     */
    public String weixin;
    /**
     * 用户联系方式:手机
     */
    public String phone;
}
