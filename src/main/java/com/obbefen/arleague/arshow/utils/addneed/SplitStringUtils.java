/*
 * Splits a string on a literal separator and drops the blank pieces, or joins those pieces back
 * together without the separator.
 */
package com.obbefen.arleague.arshow.utils.addneed;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串拆分与拼接
 */
public class SplitStringUtils {

    /**
     * 按分隔符拆分成列表, 去掉空的段. 例如 ("a.png;b.png;", ";") 得到 [a.png, b.png]. null得到空列表.
     */
    public static List<String> startSplit(String str, String separator) {
        List<String> list = new ArrayList<String>();
        if (str == null) {
            return list;
        }
        int start = 0;
        int index;
        // indexOf matches the separator literally, so "." needs no escaping; a trailing separator
        // leaves an empty tail that addPart drops.
        while ((index = str.indexOf(separator, start)) >= 0) {
            addPart(list, str.substring(start, index));
            start = index + separator.length();
        }
        addPart(list, str.substring(start));
        return list;
    }

    private static void addPart(List<String> list, String part) {
        // Blank pieces are skipped, but the kept pieces are not trimmed. For example, "a; b" with
        // ";" gives [a, " b"].
        if (part.trim().length() > 0) {
            list.add(part);
        }
    }

    /**
     * 去掉分隔符后把各段拼在一起. 例如 ("1.3.0", ".") 得到 "130".
     */
    public static String splitJoint(String str, String separator) {
        StringBuilder builder = new StringBuilder();
        // Blank pieces disappear from the joined result too. For example, ("a. .b", ".") gives
        // "ab".
        for (String part : startSplit(str, separator)) {
            builder.append(part);
        }
        return builder.toString();
    }
}
