// Stand-in for the Weibo SDK (com.sina.weibo.sdk): sharing through the Weibo client.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

    /** 注册到微博客户端，没有客户端时返回 false */
    boolean registerApp();

    /** 读出 intent 里微博客户端的回应交给 handler，没有回应时返回 false */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
