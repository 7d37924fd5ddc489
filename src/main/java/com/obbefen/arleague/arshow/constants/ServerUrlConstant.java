package com.obbefen.arleague.arshow.constants;

import java.io.File;

/**
 * 服务器数据在本地的缓存路径
 */
public class ServerUrlConstant {
    /**
     * 启动广告图片的本地缓存文件: files/ad/welcome_ad.jpg. 与ResourceConstant一样在类初始化时算出, 需ArshowApp已创建.
     */
    public static final String AD_IMGE = ResourceConstant.getResourcePath() + "ad" + File.separator + "welcome_ad.jpg";
}
