/*
 * Integer and string constants for the order screens: status codes, a request and result code,
 * currency symbols, a quantity prefix and paging. Many names share a value, so a status number
 * cannot be mapped back to a single name.
 */
package com.obbefen.arleague.arshow.constants;

/**
 * 约定常量类
 */

public class OrderConstant {
    /** 订单状态 0：未付款 */
    public static final int NO_PAY = 0;
    public static final int COMPLETE_ORDER = 3;
    public static final String CURRENCY_TYPE_RBM = "¥";
    public static final String CURRENCY_TYPE_DOLLAR = "$";
    public static final int MYORDERPAYFRAGMENT_REQUESTCODE = 22;
    public static final int MYORDERPAYFRAGMENT_RESULTCODE = 100;
    /**
     * Prefix for a quantity; for example, "x" plus 2 gives "x2".
     */
    public static final String BUY_NUMBER = "x";
    public static final int ORDER_DATA = 0;
    public static final int ONE_DATA = 0;
    /** 是否删除订单标记 0：不允许删除订单，显示灰色 */
    public static final int PROCESSLESS = 0;
    public static final int NORMAL = 0;
    /** 是否删除订单标记 第一页页码 */
    public static final int ONE_PAGE = 0;
    public static final String ORDER_ALL = "";
    /** 是否删除订单标记 0 待付款，1 取消订单，2 订单完成，3 退款/退货 */
    public static final int CANCEL = 2;
    /**
     * COMPLETE and REFUND are both 3, while CANCEL, SEND_OUT, SELL_OUT and REFUNDSUCCEED are all
     * 2. Compare a status only against the constant meant for the screen in hand.
     */
    public static final int COMPLETE = 3;
    public static final int REFUND = 3;
    public static final int UNFILLED_ORDERS = 1;
    public static final int SEND_OUT = 2;
    public static final int PAY_NO_STRING = 0;
    public static final int ONE = 1;
    /** 实物未付款，虚拟未付款，实物待发货 */
    public static final int UNFILLED_ORDER = 1;
    /** 实物已发货，虚拟待消费 */
    public static final int SELL_OUT = 2;
    /** 虚物已消费，实物已确认收货 */
    public static final int FAILURE = 3;
    /** 实物申请退款，虚物申请退货  */
    public static final int REFUNDSUCCEED = 2;
    public static final int DELETE = 1;
    /** 去评论，去消费两个标识符拼接而成 */
    public static final int CHECK = 1;
}
