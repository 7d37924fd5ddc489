// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): talks to the WeChat client.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** 把请求交给微信客户端，交不出去时返回 false */
    boolean sendReq(BaseReq req);

    /** 读出 intent 里微信的请求或回应交给 handler，没有时返回 false */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
