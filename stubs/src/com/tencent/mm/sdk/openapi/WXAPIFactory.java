// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): no WeChat client is reached through it,
// even with one on the device (the app's shares and sign-ins reach it through ShareSDK), so the
// API it hands out cannot register or send anything (a pay request stays unpaid), and no intent
// ever carries WeChat's answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
