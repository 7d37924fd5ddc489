/*
 * Maps each character of a string to the first letter of its pinyin: the character is encoded as
 * GB2312 and its row-column code is looked up in the SEC_POS ranges.
 */
package com.obbefen.arleague.arshow.utils.utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母：按GB2312一级汉字的区位码（按拼音排序）查首字母，如 "北京" 得到 "bj"。
 * 非汉字原样保留，二级汉字没有对应首字母时也原样保留。
 */
public class CnToPinyin {

    /** 每个首字母在GB2312里开始的区位码，最后一个是一级汉字的结尾 */
    private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    public static String getPinYinHeadChar(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            sb.append(headChar(c));
        }
        return sb.toString();
    }

    private static char headChar(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        // Single-byte results, such as ASCII or characters that GB2312 replaces with '?', are kept
        // as they are.
        if (bytes.length < 2) {
            return c;
        }
        // Each byte minus 160 gives the row and column, combined as row*100+column, e.g. bytes
        // 0xB0 0xA1 give 16*100+1 = 1601, the start of the 'a' range.
        int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        // SEC_POS has one more entry than LETTERS, so SEC_POS[i + 1] stays in range; a code
        // outside every range returns the character unchanged.
        for (int i = 0; i < LETTERS.length; i++) {
            if (secPos >= SEC_POS[i] && secPos < SEC_POS[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
