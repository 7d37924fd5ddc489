/*
 * Copies the server-issued order fields into a PayReq and sends it through IWXAPI. The result
 * arrives later through WXPayEntryActivity's PAY_ACTION broadcast.
 */
package com.tencent.mm;

import android.content.Context;

import com.obbefen.arleague.arshow.beans.Pay.WxPayInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付: 用服务端统一下单返回的参数组成PayReq发给微信. 支付结果由微信回调后以"PAY_ACTION"广播通知(见PayReceiver).
 */
public class WxPay {

    private final IWXAPI api;

    public WxPay(Context context) {
        // The API is created without an app ID; pay registers the order's appid before each
        // request.
        api = WXAPIFactory.createWXAPI(context, null);
    }

    /**
     * 发起支付. 微信未安装时请求发不出去, 订单保持未支付.
     */
    public void pay(WxPayInfo.Pay payInfo) {
        // Registration comes first so the request is sent under the same appid that it carries.
        api.registerApp(payInfo.appid);
        PayReq req = new PayReq();
        req.appId = payInfo.appid;
        req.partnerId = payInfo.partnerid;
        req.prepayId = payInfo.prepayid;
        req.packageValue = payInfo.packageValue;
        req.nonceStr = payInfo.noncestr;
        req.timeStamp = payInfo.timestamp;
        req.sign = payInfo.sign;
        req.extData = payInfo.extend;
        // The call only hands the request to WeChat and returns without waiting for the payment.
        api.sendReq(req);
    }
}
