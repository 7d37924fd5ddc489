// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo client is reached through it, even
// with one on the device (the app's shares and sign-ins reach it through ShareSDK), so the share
// API cannot register and no intent ever carries an answer from it.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }
        };
    }
}
