/*
 * Pairs the string values "0" to "3" with the int values 0 to 3; PageSchemeConstant passes the
 * strings as MainActivity's "show" extra.
 */
package com.obbefen.arleague.arshow.constants;

/**
 * 常量类
 */

public class ChallengeConstant {
    public static String CHALLENGE_ZERO = "0";
    public static String CHALLENGE_ONE = "1";
    public static String CHALLENGE_TWO = "2";
    public static String CHALLENGE_THREE = "3";
    public static int CHALLENGE_ZEROO = 0;
    public static int CHALLENGE_ONEE = 1;
    public static int CHALLENGE_TWO0 = 2;
    public static int CHALLENGE_THREEE = 3;
}
