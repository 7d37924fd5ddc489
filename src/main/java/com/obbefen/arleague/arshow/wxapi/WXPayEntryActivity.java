package com.obbefen.arleague.arshow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obbefen.arleague.arshow.constants.pay.PayConstant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调界面：微信支付结束后回到这里，把结果（BaseResp的错误码，放在PayReceiver读的extra里）
 * 以PAY_ACTION有序广播出去，由PayReceiver接收，然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, PayConstant.APP_ID);
        // 不是微信发来的回调，直接关闭
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String errCode = String.valueOf(resp.errCode);
        Intent intent = new Intent(PayConstant.PAY_ACTION);
        if (PayConstant.WXPAY_SUCCESS.equals(errCode)) {
            intent.putExtra(PayConstant.WXPAY_SUCCESS_KEY, errCode);
        } else if (PayConstant.WXPAY_FAILURE.equals(errCode)) {
            intent.putExtra(PayConstant.WXPAY_FAILURE_KEY, errCode);
        } else {
            intent.putExtra(PayConstant.WXPAY_CANCEL_KEY, errCode);
        }
        sendOrderedBroadcast(intent, null);
        finish();
    }
}
