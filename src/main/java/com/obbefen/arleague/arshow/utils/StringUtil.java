/*
 * Static string helpers: a blank test, literal replacement, two regex filters that strip
 * characters, a phone check handed to MobleUtils, and stream reading through commons-io.
 */
package com.obbefen.arleague.arshow.utils;

import com.obbefen.arleague.arshow.utils.utils.MobleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 特殊字符: 英文和中文的标点、符号
     */
    private static final Pattern SPECIAL_CHARS = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\\\\\[\\].<>/?\"\\-_]|[～！＠＃￥％…＆＊（）—＋｜｛｝【】‘；：”“’。，、？《》·]");
    /**
     * 允许以外的字符: 只保留中文、英文字母和数字
     */
    private static final Pattern NOT_NAME_CHARS = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]");

    private StringUtil() {
    }

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 把str中的每个target替换为replacement, 例如 ("1.2.3", ".", "_") 得到 "1_2_3"
     */
    public static String replaceChar(String str, String target, String replacement) {
        // The replacement is literal rather than regex, so "." matches only a dot.
        return str.replace(target, replacement);
    }

    /**
     * 去掉昵称中除中文、英文字母和数字以外的字符
     */
    public static String stringFilters(String str) {
        // Removes each character outside ASCII letters, digits and the range 4E00 to 9FA5, then
        // trims. For example, "Tom_李 1" becomes "Tom李1".
        return NOT_NAME_CHARS.matcher(str).replaceAll("").trim();
    }

    /**
     * 去掉中英文特殊符号
     */
    public static String stringFilter(String str) {
        // Spaces are not in the pattern, so inner spaces stay and only the outer ones are trimmed.
        // For example, " a-b c! " becomes "ab c".
        return SPECIAL_CHARS.matcher(str).replaceAll("").trim();
    }

    /**
     * 是否为手机号
     */
    public static boolean isPhone(String str) {
        return MobleUtils.isMobileNO(str);
    }

    /**
     * 按UTF-8读出整个流
     */
    public static String inputStreamToString(InputStream in) throws IOException {
        // Reads to the end of the stream; the stream is not closed here.
        return IOUtils.toString(in, "UTF-8");
    }
}
