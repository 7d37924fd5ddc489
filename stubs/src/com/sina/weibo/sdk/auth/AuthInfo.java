// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the app's Weibo key, callback page and scope.
// Weibo is not on this device and no authorization ever starts, so none of them is kept.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
