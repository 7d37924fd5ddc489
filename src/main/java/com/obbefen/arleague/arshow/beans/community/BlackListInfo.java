/*
 * Blacklist response whose payload holds the ban end time as a string.
 */
package com.obbefen.arleague.arshow.beans.community;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 黑名单信息
 */
public class BlackListInfo extends ArshowBeans<BlackListInfo.BlackList>{
    public static class BlackList{
        public String banTime;//截至时间
    }
}
