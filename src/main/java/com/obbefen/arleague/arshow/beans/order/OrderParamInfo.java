package com.obbefen.arleague.arshow.beans.order;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

public class OrderParamInfo extends ParamInfo {
    //下单
    public String type;//素材1，美图5
    public String fid;//运费id
    public String sellingID;//商品id
    public String num;//数量

    //提交支付
    public String userID;//用户id
    public String oid;//收货地址id

    //取消
    public String orderID;//订单id
    /**
     * status and state are separate request fields, and setting one leaves the other null.
     */
    public String status;

    public String state;
}
