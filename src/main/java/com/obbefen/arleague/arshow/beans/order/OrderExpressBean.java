/*
 * Binds ArshowBeans to a nested type holding one courier checkpoint: a station text and a time
 * string.
 */
package com.obbefen.arleague.arshow.beans.order;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class OrderExpressBean extends ArshowBeans<OrderExpressBean.OrderExpress> {


    public static class OrderExpress{
        /*"acceptStation":"北京市 【北京八达岭公司】 进行 【发件扫描】 操作",
        "acceptTime":"2013-05-09 20:55:16"*/
        public String acceptStation;
        public String acceptTime;
    }
}
