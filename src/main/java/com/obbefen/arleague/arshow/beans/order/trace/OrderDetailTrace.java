package com.obbefen.arleague.arshow.beans.order.trace;

/**
 * Tracking entry nested in OrderDetail as trace. It has the same two fields as OrderExpress.
 */
public class OrderDetailTrace {
    /*"acceptStation":"北京市 【北京八达岭公司】 进行 【发件扫描】 操作",
    "acceptTime":"2013-05-09 20:55:16"*/

    public String acceptStation;
    public String acceptTime;
}
