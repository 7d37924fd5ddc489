/*
 * Integer and string codes that the client compares with server replies: result codes, goods
 * operation types, order-pay redirect markers, ad-wall values and Saturday sale states. Several
 * codes share a value across groups; for example, 2 is PAY_ORDER_DIFFERENCE, SHOPPING_GOODS_BUY
 * and ORDERPAYFRAGMENT_STOCK_STS. Compare each code only within its own group.
 */
package com.obbefen.arleague.arshow.constants;

/**
 * 常量类
 */

public class ServerResultCodeConstant {
    public static final int SERVER_RESULT_CODE_SUCCESS = 0;//数据请求返回；

    public static final int SERVER_RESULT_CODE_FAILURE = 1;//数据请求返回；
    public static final int PAY_ORDER_DIFFERENCE = 2;//数据请求返回；
    public static final int USER_INTEGRAL_DIFFERENCE = 3;//数据请求返回；
    /** 购买   */
    public static final int SHOPPING_GOODS_BUY = 2;     //服务端约定的常量
    /** 兑换  */
    public static final int SHOPPING_GOODS_EXCHANGE = 3;     //服务端约定的常量
    /** 抢购  */
    public static final int SHOPPING_GOODS_REDEMPTION = 1;     //服务端约定的常量
    /**
     * 我的订单跳转标记，库存不足
     */
    public static final int ORDERPAYFRAGMENT_STOCK_STS = 2;

    /**
     * 我的订单跳转标记，积分不足
     */
    public static final int ORDERPAYFRAGMENT_INTEGRAL_STS = 3;

    /**
     * 我的订单跳转标记，单价过期（已改）
     */
    public static final int ORDERPAYFRAGMENT_PRICE_STS = 4;

    /**
     * 我的订单跳转标记，商品下架
     */
    public static final int ORDERPAYFRAGMENT_UNSHELVE_STS = 5;

    /**
     * 我的订单跳转标记，活动结束
     */
    public static final int ORDERPAYFRAGMENT_EVENT_OVER_STS = 6;
    /**
     * Unlike the final codes above, these ad-wall and later values are mutable statics, so a
     * reassignment anywhere is seen by every reader.
     */
    public static int SHOPPING_ADVERTISEMENT_WALL_SUCCEED = 0;//服务端约定的常量
    public static int SHOPPING_ADVERTISEMENT_WALL_FAILURE = 1;//服务端约定的常量
    /**活动*/
    public static int SHOPPING_ADVERTISEMENT_WALL_POINT = 5;//服务端约定的常量
    /**
     * 广告墙赚积分数量
     */
    public static int SHOPPING_ADVERTISEMENT_WALL_POINT_SIZE = 5;//服务端约定的常量
    public static int ADVERTISEMENT_WALL_POINT_DEFAULT_POINT = 3;//服务端约定的常量
    /** 默认值，后台介绍  */
    public static final int CONSTANT_SIZE = 0;//服务端约定的常量
    /**
     * The Saturday states are the Strings "0" and "1", so compare them with equals and not against
     * the int codes.
     */
    public static String SATURDAY_NORMAL = "0";//服务端约定的常量
    public static String SATURDAY_OVER = "1";//服务端约定的常量
    public static int DETAIL_PAGES_GOODS_SOLD_OUT =1;//服务端约定的常量
}
