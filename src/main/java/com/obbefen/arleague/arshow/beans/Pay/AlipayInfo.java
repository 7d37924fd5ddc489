/*
 * Alipay payment response whose payload holds the encrypted payment data string.
 */
package com.obbefen.arleague.arshow.beans.Pay;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 支付宝支付信息
 */
public class AlipayInfo extends ArshowBeans<AlipayInfo.AlipayBean> {
    public static class AlipayBean {
        public String payInfo;//加密后支付数据
    }
}
