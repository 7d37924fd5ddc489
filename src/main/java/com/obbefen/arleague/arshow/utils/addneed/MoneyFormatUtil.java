/*
 * Checks that a string is a plain non-negative amount with at most two decimals.
 */
package com.obbefen.arleague.arshow.utils.addneed;

import java.util.regex.Pattern;

/**
 * 金额格式校验
 */
public class MoneyFormatUtil {

    /**
     * 非负金额, 整数部分不以多余的0开头, 小数最多两位. 例如 "0"、"12"、"12.5"、"12.50" 合格, "012"、"1.234"、"1." 不合格.
     */
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");

    /**
     * 是否为小数点后最多两位的金额, null或空串为false
     */
    public static boolean isDecimalsAfterTwo(String money) {
        // No sign, spaces or grouping separators are accepted, so "-1" and " 1" both fail.
        return money != null && MONEY.matcher(money).matches();
    }
}
