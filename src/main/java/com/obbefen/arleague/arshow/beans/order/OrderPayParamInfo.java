package com.obbefen.arleague.arshow.beans.order;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * Request parameters for placing an order, cancelling by orderNumber and recharging. All values
 * are Strings, and any field not set for a call stays null.
 */
public class OrderPayParamInfo extends ParamInfo
{
    /*
    下单字段
    userID用户id
    sellingID销售id
    name联系人姓名
    phone联系电话
    province省
    city市
    postcode邮编
    county县
    address地址
    sellPrice售价
    preferential优惠
    num数量
    fid 运费id
    countPrice金额
    message备注信息
     */
    public String userID, name, phone, province, city, county, address, postcode,
             sellPrice, preferential, fid, countPrice, message, sid;
    public String prid;

    public String num;


// 取消订单
    public String orderNumber;

//    allMoney米币总额
//    allIntegral积分总额

//payFee充值金额
//    payWay充值方式
//    attach发送
//    body发送
//    detail发送
//    sellingID商品id

    public String allMoney, allIntegral, payFee, payWay, attach, sellingID, body, detail;

}
