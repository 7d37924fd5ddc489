/*
 * Reuses the parent's intent handling and replaces only onResp. The errCode is turned into a
 * string and matched against the PayConstant success and failure codes. It is stored under the
 * matching key and sent as an ordered PAY_ACTION broadcast.
 */
package com.obbefen.arleague.arshow.wxapi;

import android.content.Intent;

import com.obbefen.arleague.arshow.constants.pay.PayConstant;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付回调界面：微信支付结束后回到这里（收微信回调同WXEntryActivity），把结果（BaseResp的错误码，
 * 放在PayReceiver读的extra里）以PAY_ACTION有序广播出去，由PayReceiver接收，然后关闭。
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        String errCode = String.valueOf(resp.errCode);
        Intent intent = new Intent(PayConstant.PAY_ACTION);
        if (PayConstant.WXPAY_SUCCESS.equals(errCode)) {
            intent.putExtra(PayConstant.WXPAY_SUCCESS_KEY, errCode);
        } else if (PayConstant.WXPAY_FAILURE.equals(errCode)) {
            intent.putExtra(PayConstant.WXPAY_FAILURE_KEY, errCode);
        } else {
            // Any code that is neither success nor failure is reported under the cancel key.
            intent.putExtra(PayConstant.WXPAY_CANCEL_KEY, errCode);
        }
        // With no permission required, any registered receiver gets it in priority order.
        sendOrderedBroadcast(intent, null);
        finish();
    }
}
