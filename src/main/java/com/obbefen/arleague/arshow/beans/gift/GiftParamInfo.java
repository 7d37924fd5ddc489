/*
 * Request parameters for gift order calls, extending ParamInfo with ids, name, message, path,
 * quantities, money, integral and score; the amounts are ints except price, which is a String.
 */
package com.obbefen.arleague.arshow.beans.gift;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 查看订单接口的请求参数
 */
public class GiftParamInfo extends ParamInfo {
    public String eid;

    public String sellingID;

    public String userID;

    public int type;

    public String name;

    public String message;

    public String path;

    public int score;

    public int num;

    public int allMoney;

    public int allIntegral;

    public String price;

    public String information;

    public int totalScore;

    public String esid;

    public String sid;
}
