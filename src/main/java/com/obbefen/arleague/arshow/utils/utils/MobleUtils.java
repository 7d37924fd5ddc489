/*
 * Checks whether a string is an 11-digit mainland mobile number using one precompiled pattern.
 */
package com.obbefen.arleague.arshow.utils.utils;

import java.util.regex.Pattern;

/**
 * 手机号工具类
 */
public class MobleUtils {

    /**
     * 大陆手机号: 1开头, 第二位3到9, 共11位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private MobleUtils() {
    }

    /**
     * 是否为手机号, null为false
     */
    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail.
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }
}
