/*
 * Response wrapper for a share action, whose child payload holds only the forwarding count, as a
 * String.
 */
package com.obbefen.arleague.arshow.beans.dynamicstate;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 分享信息
 */
public class ShareInfo extends ArshowBeans<ShareInfo.ShareChildInfo> {
    public static class ShareChildInfo {
        //转发数目
        public String forwardingCount;
    }
}
