/*
 * Receives WeChat SDK callback intents and passes them to IWXAPI.handleIntent, which calls onReq
 * or onResp. A response is broadcast as SHARE_ACTION with the int errCode, and the activity then
 * finishes. A request just closes the activity.
 */
package com.obbefen.arleague.arshow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调界面：微信分享结束后回到这里，把结果（extra "errCode"，BaseResp的错误码）
 * 以SHARE_ACTION广播出去，由ShareLikeEngine.WXShare接收，然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String SHARE_ACTION = "com.obbefen.arleague.arshow.wxapi.SHARE_ACTION";

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 不是微信发来的回调，直接关闭
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a running instance gets a new callback, setIntent makes later getIntent calls
        // return that newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(SHARE_ACTION);
        // The code is stored as an int, so receivers must read it with getIntExtra.
        intent.putExtra("errCode", resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
