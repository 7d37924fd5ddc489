/*
 * Sends the community feed's server requests: share rewards, feed refresh, a user's feeds,
 * publishing, the ban check before publishing, the feed square, comments, likes and forward
 * counts. Each method pairs a fixed endpoint with the caller's ParamInfo and an expected response
 * bean, and hands all three to the inherited post. The model keeps no per-request state, so the
 * methods can be called in any order.
 */
package com.obbefen.arleague.arshow.mvp.model.leaveword;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.community.BlackListInfo;
import com.obbefen.arleague.arshow.beans.community.CommentInfo;
import com.obbefen.arleague.arshow.beans.community.CommunityInfo;
import com.obbefen.arleague.arshow.beans.dynamicstate.ShareInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.beans.share.InviteFriendIntegralInfo;
import com.obbefen.arleague.arshow.mvp.model.BaseModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

/**
 * The IResultView given to the constructor goes to BaseModel, which every request here goes
 * through.
 */
public class LeaveWordModel extends BaseModel {

    /**
     * Public, static and not final, so any class can read or reassign these two endpoint strings;
     * the methods below build their own URLs and do not use them.
     */
    public static String NO_SEARCH = "http://www.arserver.example/ARShowServer1.0/feed_findFeeds.do";
    public static String SEARCH = "http://www.arserver.example/ARShowServer1.0/feed_searchFeeds.do";

    public LeaveWordModel(IResultView resultListener) {
        super(resultListener);
    }

    //一键分享获取积分
    public void getIntegral(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/integral_saveIntegral.do";
        // InviteFriendIntegralInfo is passed as the type expected back for the share reward.
        post(requestUrl, paramInfo, InviteFriendIntegralInfo.class);
    }

    // 刷新动态秀详情页面
    public void getCommunityDetail(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/feed_refurbishFeed.do";
        post(requestUrl, paramInfo, CommunityInfo.class);
    }

    // 获取个人动态秀
    public void getUserDynamicastate(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/feed_findByCreatorID.do";
        post(requestUrl, paramInfo, CommunityInfo.class);
    }

    // 发布动态秀
    public void releaseDynamicastate(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/feed_saveFeed.do";
        // Publishing expects only the generic ArshowBeans back, not a CommunityInfo like the feed
        // queries.
        post(requestUrl, paramInfo, ArshowBeans.class);
    }

    // 检验发布动态秀内容是否合法
    public void checkoutBlackList(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/blacklist_findBanState.do";
        // The ban state comes back as BlackListInfo, which the caller can check before calling
        // releaseDynamicastate.
        post(requestUrl, paramInfo, BlackListInfo.class);
    }

    // 动态秀广场
    public void getSquareList(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/feed_findFeeds.do";
        post(requestUrl, paramInfo, CommunityInfo.class);
    }

    //留言列表
    public void getCommentList(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/comment_findComments.do";
        post(requestUrl, paramInfo, CommentInfo.class);
    }

    //发布留言
    public void sendLeaveWord(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/comment_addComment.do";
        // Adding a comment expects a CommentInfo back, the same type as the comment list.
        post(requestUrl, paramInfo, CommentInfo.class);
    }

    //点赞
    public void releaseLike(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/liked_addLiked.do";
        // A like expects a CommunityInfo back, the same type as the feed queries.
        post(requestUrl, paramInfo, CommunityInfo.class);
    }

    // 分享成功后
    public void getShareCount(ParamInfo paramInfo) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/feed_addForwardCount.do";
        post(requestUrl, paramInfo, ShareInfo.class);
    }

}
