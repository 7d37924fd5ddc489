/*
 * Request parameters for account calls: type selects the handling branch, and the other fields
 * carry phone number, eth fields, password, a digital code, account category and user id.
 */
package com.obbefen.arleague.arshow.beans.myself;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 用户账户信息的请求参数封装类
 */
public class AccountParamInfo extends ParamInfo {
    /**
     * 0 处理账号登陆
     * 1 处理意见反馈等
     */
    public int type;

    public String phoneNumber;

    public String eth0;

    public String eth1;

    public String psw;

    public String digital;

    //帐号等级  0:管理员,1:艺人,2:VIP
    public String category;

    public String userID;
}
