package com.obbefen.arleague.arshow.utils.share;

/**
 * 说明：分享平台的枚举类型
 */

public enum ShareEnumType {
    /**
     * Reordering or inserting constants changes each constant's ordinal() value.
     */
    WeiboShare,     //微博分享
    QQShare,      //QQ分享
    WXShare         //微信分享
}
