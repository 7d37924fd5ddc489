/*
 * Holds the invite-friends points response by binding ArshowBeans to a nested record with one
 * address field.
 */
package com.obbefen.arleague.arshow.beans.share;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 邀请好友获得积分
 *
 */
public class InviteFriendIntegralInfo extends ArshowBeans<InviteFriendIntegralInfo.InviteFriendIntegralChildInfo> {

    /**
     * Static nested type holding only eth0.
     */
    public static class InviteFriendIntegralChildInfo {
        /**
         * 官网地址
         */
        public String eth0;
    }
}
