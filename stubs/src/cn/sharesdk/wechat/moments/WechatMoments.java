// Stand-in for ShareSDK (cn.sharesdk): the 微信朋友圈 platform; its client app is com.tencent.mm.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super("com.tencent.mm");
    }

    @Override
    public String getName() {
        return NAME;
    }
}
