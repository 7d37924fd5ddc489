/*
 * WeChat Pay response carrying the values a client needs to start a WeChat payment; packageValue
 * starts as the fixed text "Sign=WXPay" unless reassigned.
 */
package com.obbefen.arleague.arshow.beans.Pay;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 微信支付信息
 */
public class WxPayInfo extends ArshowBeans<WxPayInfo.Pay> {
    public static class Pay {
        public String appid = "YOUR_WECHAT_APP_ID";
        public String partnerid;//商户号
        public String prepayid;
        public String packageValue = "Sign=WXPay";
        public String noncestr;//随机码
        public String timestamp;//时间戳
        public String sign;//加密串
        public String extend;//其他额外参数
    }
}
