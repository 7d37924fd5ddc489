/*
 * Holds a mutable static default charset name, set to UTF-8.
 */
package com.obbefen.arleague.arshow.constants;

public class OverallSituationCpnstant {
    /**
     * 截取字符时的默认编译
     */
    public static String defaultEncodingType = "UTF-8";


}
