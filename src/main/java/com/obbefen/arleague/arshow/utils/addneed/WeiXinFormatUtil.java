/*
 * Checks the format of a WeiXin ID with a regex.
 */
package com.obbefen.arleague.arshow.utils.addneed;

import java.util.regex.Pattern;

/**
 * 微信号格式校验
 */
public class WeiXinFormatUtil {

    /**
     * 微信号: 字母开头, 6到20位字母、数字、下划线或减号
     */
    private static final Pattern WEIXIN = Pattern.compile("^[a-zA-Z][-_a-zA-Z0-9]{5,19}$");

    public static boolean isWeiXin(String weixin) {
        // For example, "abc_123" passes, while "1abcde" and "abcde" fail; null gives false.
        return weixin != null && WEIXIN.matcher(weixin).matches();
    }
}
