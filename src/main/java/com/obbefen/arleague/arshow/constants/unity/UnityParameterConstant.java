package com.obbefen.arleague.arshow.constants.unity;

/**
 * Unity Message 参数集
 *
 */
public class UnityParameterConstant {

    /**
     * Keys are case-sensitive: "platform" and "pamram" are lowercase, "SessionId" and "Type" are
     * capitalised.
     */
    public static final String PLATFORM = "platform"; // 平台参数
    public static final String SESSIONID = "SessionId"; // 回调地址
    public static final String TYPE = "Type"; // ByteType 用于返回消息使用
    public static final String PAMRAM = "pamram"; // 参数

}
