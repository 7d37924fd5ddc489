package com.obbefen.arleague.arshow.enums;

/**
 * @ 状态事件
 */
public enum OrderStateEvent {
    /**
     * Actions offered on an order. CANCEL covers both cancelling and deleting, next to
     * DELETEORDER.
     */
    CANCEL,                    //取消订单或者删除订单
    PAY,                       //去支付
    APPLICANT,                 //申请售后
    APPLICANTSTATE,            //售后进度
    APPLICANTDESCRIPTION,      //售后描述
    CHECKLOGISTICS,            //查看物流
    CONFIRMATION,              //确认收货
    DELETEORDER;               //删除订单
}
