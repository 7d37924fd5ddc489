/*
 * Holds two mutable static String keys, SECOND_ENTER and LAST_PLAY.
 */
package com.obbefen.arleague.arshow.constants;

public class ARUnityConstant {
    /**
     * 断开蓝牙之前试玩还是识玩
     */

    public static String SECOND_ENTER = "SECOND_ENTER";

    public static String LAST_PLAY = "LAST_PLAY";
}
