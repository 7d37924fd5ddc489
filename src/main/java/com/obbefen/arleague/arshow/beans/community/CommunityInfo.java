/*
 * Response for shared feed posts. Its payload type, Community, implements Parcelable, so a post
 * can be passed between Android components. writeToParcel writes the twelve string fields and then
 * isLiked, and the Parcel constructor reads them back in exactly that order.
 */
package com.obbefen.arleague.arshow.beans.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 分享信息实体类
 */
public class CommunityInfo extends ArshowBeans<CommunityInfo.Community>{
    public static class Community implements Parcelable {
        /**
         * isLiked is an int flag, written last with writeInt and read last with readInt.
         */
        public int isLiked;//是否点过赞
        public String comments;//评论内容
        public String describe;//描述
        public String feedCreatorID;//创建者ID
        public String feedID;//销售ID
        public String forwards;//转发次数
        public String imageList;//图片列表
        public String likedCount;//点赞次数
        public String locationName;//定位地址
        public String shareLink;//分享地址
        public String updateTime;//发布时间
        public String userIcon;//用户头像
        public String userName;//用户昵称


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the parcel layout: the Parcel constructor must read in the same
            // sequence, so adding or reordering a field means changing both places, or every later
            // value lands in the wrong field.
            dest.writeString(this.comments);
            dest.writeString(this.describe);
            dest.writeString(this.feedCreatorID);
            dest.writeString(this.feedID);
            dest.writeString(this.forwards);
            dest.writeString(this.imageList);
            dest.writeString(this.likedCount);
            dest.writeString(this.locationName);
            dest.writeString(this.shareLink);
            dest.writeString(this.updateTime);
            dest.writeString(this.userIcon);
            dest.writeString(this.userName);
            dest.writeInt(this.isLiked);
        }

        /**
         * Leaves every field at its default, for building a post outside parceling.
         */
        public Community() {
        }

        protected Community(Parcel in) {
            this.comments = in.readString();
            this.describe = in.readString();
            this.feedCreatorID = in.readString();
            this.feedID = in.readString();
            this.forwards = in.readString();
            this.imageList = in.readString();
            this.likedCount = in.readString();
            this.locationName = in.readString();
            this.shareLink = in.readString();
            this.updateTime = in.readString();
            this.userIcon = in.readString();
            this.userName = in.readString();
            this.isLiked = in.readInt();
        }

        /**
         * Android uses CREATOR to rebuild Community objects and arrays from a Parcel; newArray
         * returns an array of nulls of the given size.
         */
        public static final Parcelable.Creator<Community> CREATOR = new Parcelable.Creator<Community>() {
            @Override
            public Community createFromParcel(Parcel source) {
                return new Community(source);
            }

            @Override
            public Community[] newArray(int size) {
                return new Community[size];
            }
        };
    }
}
