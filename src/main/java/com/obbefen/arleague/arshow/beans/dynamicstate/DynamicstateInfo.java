/*
 * Response wrapper for dynamic posts, parameterized by a child type that describes one post:
 * author icon and name, post and creator ids, text, update time, place name, like, comment and
 * forward counts, image list and share link, each held as a String.
 */
package com.obbefen.arleague.arshow.beans.dynamicstate;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 动态状态相应
 */
public class DynamicstateInfo extends ArshowBeans<DynamicstateInfo.DynamicstateChildInfo> {
    public static class DynamicstateChildInfo {
        //用户头像
        public String userIcon;
        //用户名
        public String userName;
        //动态id
        public String feedID;
        //创建者id
        public String feedCreatorID;
        //内容
        public String describe;
        //更新时间
        public String updateTime;
        //位置名称
        public String locationName;
        //喜欢
        public String liked;
        //评论
        public String comments;
        //转发
        public String forwards;
        //图片列表
        public String imageList;
        //分享链接
        public String shareLink;
    }
}
