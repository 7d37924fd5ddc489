/*
 * Request parameters for feed actions: account, creator, liker, post text, post ID and post
 * creator.
 */
package com.obbefen.arleague.arshow.beans.community;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

public class CommunityParameterInfo extends ParamInfo {
    public String fid;//账号id
    public String feedCreatorID;//创建者id
    public String likedUserID;//点赞者id
    public String describe;//说了什么
    public String feedID;//说说id
    public String feedUserID;//说说创建者
}
