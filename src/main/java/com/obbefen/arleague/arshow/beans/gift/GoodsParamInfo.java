/*
 * Request parameters for goods details, carrying a selling id and an order id.
 */
package com.obbefen.arleague.arshow.beans.gift;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 礼品详情的请求参数
 */
public class GoodsParamInfo extends ParamInfo {
    public String sellingID;

    public String orderID;
}
