package com.obbefen.arleague.arshow.enums;

/**
 * 支付方式:
 *
 */
public enum PayType {
    /**
     * The three payment channels: Alipay, WeChat Pay and UnionPay.
     */
    ALIPAY,                // 支付宝
    WXPAY,                //微信
    BANK_PAY;             // 银联
}
