/*
 * Names the kinds of action on a community post: share, like and reply.
 */
package com.obbefen.arleague.arshow.enums;

/**
 * 圈子的点赞和评论
 *
 */

public enum CommunityType {
    CommunityShare,
    CommunityGood,          //点赞
    CommunityReplay;        //评论
}
