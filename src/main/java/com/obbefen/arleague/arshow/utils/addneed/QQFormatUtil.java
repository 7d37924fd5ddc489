/*
 * Checks the format of a QQ number with a regex.
 */
package com.obbefen.arleague.arshow.utils.addneed;

import java.util.regex.Pattern;

/**
 * QQ号格式校验
 */
public class QQFormatUtil {

    /**
     * 5到11位数字, 首位不为0
     */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

    public static boolean isQQ(String qq) {
        // For example, "10000" passes, while "01234" and "1234" fail; null gives false.
        return qq != null && QQ.matcher(qq).matches();
    }
}
