/*
 * Response wrapper for sign-in data: last modify time, sid, sign history, integral as a String,
 * and integration, signcount and eth0 as ints.
 */
package com.obbefen.arleague.arshow.beans.myself;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 签到相关信息
 */
public class SignInfo extends ArshowBeans<SignInfo.Sign> {

    public static class Sign {

        public String lastModifyTime;

        public String sid;

        public String signHistory;

        public int integration;

        public int signcount;

        public int eth0;

        public String integral;
    }
}
