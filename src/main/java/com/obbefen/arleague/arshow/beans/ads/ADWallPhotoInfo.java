/*
 * Response for photo-style ads on the ad wall; each payload entry gives an image path, a display
 * scheme, a slot type and a slot ID.
 */
package com.obbefen.arleague.arshow.beans.ads;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 广告墙中拍照样式广告
 */
public class ADWallPhotoInfo extends ArshowBeans<ADWallPhotoInfo.ADWallPhotoChildInfo> {
    /**
     * 广告墙中拍照样式广告信息
     */
    public static class ADWallPhotoChildInfo {
        public String imgPath;//广告图片地址
        public String scheme;//显示样式       0：全屏，1：圆形
        public String type;//广告栏位类型       play：狂播、game：狂玩、go：狂走、slide：狂滑、clock：起床闹钟、take_photo：拍照
        public String SAID;//广告栏位ID
    }
}
