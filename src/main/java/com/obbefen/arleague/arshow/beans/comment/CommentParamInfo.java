/*
 * Request parameters for comment operations, naming the comment, user, feed, target comment,
 * content and creator.
 */
package com.obbefen.arleague.arshow.beans.comment;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 评论参数
 */
public class CommentParamInfo extends ParamInfo {
    public String commentID;//评论ID
    public String userID;//用户ID
    public String feedID;//销售ID
    public String toCommentID;//被评论用户ID
    public String content;//评论内容
    public String creatorID;//创建者ID
}
