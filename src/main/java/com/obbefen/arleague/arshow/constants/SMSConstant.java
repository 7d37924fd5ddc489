package com.obbefen.arleague.arshow.constants;

/**
 * 短信常量
 */
public final class SMSConstant {
    // 短信接口延迟时间
    public static final int DELAY_TIME = 60;
}
