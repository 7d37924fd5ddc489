/*
 * Comment response; each payload entry describes one comment with its author, target user, time,
 * feed and comment count.
 */
package com.obbefen.arleague.arshow.beans.community;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 评论信息实体类
 */
public class CommentInfo extends ArshowBeans<CommentInfo.Comment> {
    public static class Comment {
        /**
         * commentID is "0" rather than null when no value is assigned.
         */
        public String commentID = "0";//ID
        public String content;//评论内容
        public String createUserID;//创建者ID
        public String createUserName;//创建者昵称
        public String createUserIcon;//创建者头像
        public String toCommentUserName;//被评论人昵称
        public String createTime;//评论时间
        public String feedID;//销售ID
        public String commentCount;//评论数量
    }
}
