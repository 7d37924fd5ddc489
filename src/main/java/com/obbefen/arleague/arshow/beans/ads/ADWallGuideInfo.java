package com.obbefen.arleague.arshow.beans.ads;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 引导页广告
 */
public class ADWallGuideInfo extends ArshowBeans<ADWallGuideInfo.ADWallGuide> {
    /**
     * 引导页广告信息
     */
    public static class ADWallGuide {
        public String imgPath;//广告图片
        public String photo;//入场移动后出场的照片
        /**
         * scheme and type are strings, so compare them with "0"/"1" and "video"/"image", not with
         * ints.
         */
        public String scheme;//显示样式        0：全屏，1：矩形
        public String url;//跳转地址
        public String prid;//屏幕ID
        public String type;//广告类型       video：视频、image：图片
        public String scid;//屏幕组ID
        public String contentUrl;//内容地址（视频地址）
        public String sellingID;//销售ID
    }
}
