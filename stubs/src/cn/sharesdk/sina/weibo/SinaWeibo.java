// Stand-in for ShareSDK (cn.sharesdk): the 新浪微博 platform; its client app is com.sina.weibo.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super("com.sina.weibo");
    }

    @Override
    public String getName() {
        return NAME;
    }
}
