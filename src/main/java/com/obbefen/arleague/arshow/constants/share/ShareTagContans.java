package com.obbefen.arleague.arshow.constants.share;

/**
 * 分享标示常量
 */

public interface ShareTagContans {
    //社区分享
    int    COMMUNITY_SHARE = 1;

    //礼品详情分享
    int    GIFT_DETAILS_SHARE = 2;

    //邀请好友分享
    int    INVITE_FRIEND_SHARE = 3;

    //UNITY界面分享
    int    UNITY_SHARE = 4;

}
