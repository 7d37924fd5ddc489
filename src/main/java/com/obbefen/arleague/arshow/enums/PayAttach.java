/*
 * Enumerates payment attach tags for goods and package payments by WeChat Pay and Alipay.
 */
package com.obbefen.arleague.arshow.enums;

public enum PayAttach {
    WXPAY_GOOD,           //微信商品支付属性
    ALIPAY_GOOD,           //支付宝商品支付属性
    ALIPAY_SOLUTION;            //支付宝套餐支付属性
}
