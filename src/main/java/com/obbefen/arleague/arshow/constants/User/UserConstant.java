/*
 * Holds Chinese display strings for the user area: points and daily reward labels, day and item
 * units, a "none" label, the two photo-source choices (take a photo, pick from album), and retry
 * and edit actions.
 */
package com.obbefen.arleague.arshow.constants.User;

/**
 * <pre>
 *        user注册相关常量
 * </pre>
 */

public class UserConstant {
    //    integral
    public static final String INTEGRALS = "积分";
    public static final String TODAYREWARD = "今日奖励";
    //    reward
    public static final String DAY = "天";
    public static final String INDIVIDUAL = "个";
    public static final String NOTHING = "无";
    //    choose phone
    public static final String PHONELIST = "拍照";
    public static final String PHONECHOOSE = "从相册中选择";
    //    data
    public static final String AGAINGET = "再次获取";
    public static final String AMEND = "修改";
}
