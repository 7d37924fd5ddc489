/*
 * Lazily creates and caches one Weibo share API, one QQ (Tencent) instance and one Weibo SSO
 * handler in static fields, so every caller in the process gets the same objects. The share API
 * and the Tencent instance are each created once, checked before and again inside a lock on the
 * class. They keep the Context passed on that first call. The SSO handler is rebuilt whenever a
 * different Activity asks for it. The constructor is private, so callers only reach these objects
 * through the static getters.
 */
package com.obbefen.arleague.arshow.utils.share;

import android.app.Activity;
import android.content.Context;

import com.obbefen.arleague.arshow.engine.community.ShareLikeEngine;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

/**
 * 说明：分享实例化
 */
public class ShareInstanceAPI {
    public static final String WEIBO_APPKEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.baidu.com";
    /**
     * Comma-separated permission scope handed to AuthInfo each time a new SSO handler is built.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write";

    public static final String QQ_APPKEY = "YOUR_QQ_APP_ID";
    private static IWeiboShareAPI mWeiboShareAPI = null;
    private static SsoHandler mSsoHandler = null;
    /**
     * Activity the cached SSO handler was built for; it is compared by reference to decide whether
     * the handler can be reused.
     */
    private static Activity mSsoActivity = null;
    private static Tencent mTencent = null;

    private ShareInstanceAPI() {
    }

    public ShareLikeEngine likeEngine;

    /**
     * 说明：对外提供微博实例化接口
     *
     * @param context
     * @return
     */
    public static IWeiboShareAPI getWeiBoAPIInstance(Context context) {
        // The outer check avoids locking once the instance exists; the inner re-check stops two
        // threads that both saw null from creating two instances. Calls after the first ignore
        // their context argument.
        if (mWeiboShareAPI == null) {
            synchronized (ShareInstanceAPI.class) {
                if (mWeiboShareAPI == null) {
                    mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, WEIBO_APPKEY);
                }
            }
        }
        return mWeiboShareAPI;
    }

    /**
     * 说明：对外提供QQ实例化接口
     *
     * @param context
     * @return
     */
    public static Tencent getTencentAPIInstance(Context context) {
        // Same two-step check as the Weibo getter, so only one Tencent instance is created and
        // later context arguments are ignored.
        if (mTencent == null) {
            synchronized (ShareInstanceAPI.class) {
                if (mTencent == null) {
                    /**
                     * @param appid 应用的appId
                     */
                    mTencent = Tencent.createInstance(QQ_APPKEY, context);
                }
            }
        }
        return mTencent;
    }

    /**
     * The handler is built for the Activity passed in. Later calls from that same Activity return
     * that same handler; a different Activity gets a new handler bound to it.
     */
    public static SsoHandler getWeiBoSSOAPIInstance(Activity mActivity) {
        if (mSsoHandler == null || mSsoActivity != mActivity) {
            synchronized (ShareInstanceAPI.class) {
                if (mSsoHandler == null || mSsoActivity != mActivity) {
                    /**
                     * 当 SDK 没有安装微博客户端的时候，采用 WebView 的方式来实现登录授权。
                     *
                     * 注意：此回调页必须和你应用自身的回调页保持一致，如果不想和应用的回调页一致，可以自己提供一个回调页，
                     *        然后在该回调页面中得到 Code 之后，在重定向到应用自己的回调页。
                     */
                    AuthInfo authInfo = new AuthInfo(mActivity, WEIBO_APPKEY, REDIRECT_URL, SCOPE);
                    mSsoHandler = new SsoHandler(mActivity, authInfo);
                    // Recording the Activity lets the identity check above reuse this handler on
                    // the next call from the same Activity.
                    mSsoActivity = mActivity;
                }
            }
        }
        return mSsoHandler;
    }

}
