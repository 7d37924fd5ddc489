// Stand-in for ShareSDK (cn.sharesdk): keeps the application context from initSDK (the platforms
// ask its package manager for their client apps) and hands out one Platform object per name, or
// null for a name it does not know.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
    static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null && name != null) {
            switch (name) {
                case SinaWeibo.NAME:
                    platform = new SinaWeibo();
                    break;
                case QQ.NAME:
                    platform = new QQ();
                    break;
                case QZone.NAME:
                    platform = new QZone();
                    break;
                case Wechat.NAME:
                    platform = new Wechat();
                    break;
                case WechatMoments.NAME:
                    platform = new WechatMoments();
                    break;
                default:
                    return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
