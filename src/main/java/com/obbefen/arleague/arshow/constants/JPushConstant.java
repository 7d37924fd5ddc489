/*
 * String constants for push tags, aliases, the client type and message kinds. The WHAT_ codes are
 * Strings, so leading zeros such as those in "010" survive comparison.
 */
package com.obbefen.arleague.arshow.constants;

/**
 * 约定常量类
 */

public class JPushConstant {

    public final static String TAG_VISITOR         = "visitor"; // 游客别名
    public final static String TAG_PRID            = "prid"; // 商品ID
    public final static String WHAT_VISITOR        = "010"; //竞赛
    public final static String WHAT_DETAIL         = "002"; //详情
    public final static String WHAT_SPECIAL_DETAIL = "012"; // 独家商品详情
    public final static String TAG_CLIENT_TYPE     = "android";   // 手机终端类型
    public final static String ALIAS_HUAWEI_PHONE = "huawei_phone";
    public final static String ALIAS_MI_PHONE = "mi_phone";
}
