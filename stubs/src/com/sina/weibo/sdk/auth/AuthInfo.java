// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the app's Weibo key, callback page and scope.
// No Weibo client is reached through this SDK and no authorization ever starts, so none of them
// is kept.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
