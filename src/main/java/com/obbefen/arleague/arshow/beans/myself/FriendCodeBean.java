/*
 * Response wrapper for friend discount codes, whose FriendCode payload is Parcelable for passing
 * between components. The sample values above show the raw forms: discount is a decimal string
 * such as 0.9, cretime is a timestamp string, and status and minimum are ints. writeToParcel and
 * the Parcel constructor share one field order, and CREATOR rebuilds instances from it.
 */
package com.obbefen.arleague.arshow.beans.myself;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 朋友优惠码信息
 */
public class FriendCodeBean extends ArshowBeans<FriendCodeBean.FriendCode> {
    public static class FriendCode implements Parcelable {
        public FriendCode() {
        }

        /**
         * duetime :
         * title : 朋友一生一起走
         * fid : 1
         * fcode : a1
         * discount : 0.9
         * cretime : 2016-10-14T02:33:32Z
         * message : 分享给朋友哦
         * status : 0
         * minimum : 100
         */

        public String duetime;
        public String title;
        public String fid;
        public String fcode;
        public String discount;
        public String cretime;
        public String message;
        public int status;
        public int minimum;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is fid, fcode, cretime, duetime, title, message, discount, status,
         * minimum; it differs from declaration order, and the constructor must follow it exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fid);
            dest.writeString(this.fcode);
            dest.writeString(this.cretime);
            dest.writeString(this.duetime);
            dest.writeString(this.title);
            dest.writeString(this.message);
            dest.writeString(this.discount);
            dest.writeInt(this.status);
            dest.writeInt(this.minimum);
        }

        /**
         * Mirrors writeToParcel field by field; the seven strings all use readString, so any
         * misordered read would shift values between fields instead of failing.
         */
        protected FriendCode(Parcel in) {
            this.fid = in.readString();
            this.fcode = in.readString();
            this.cretime = in.readString();
            this.duetime = in.readString();
            this.title = in.readString();
            this.message = in.readString();
            this.discount = in.readString();
            this.status = in.readInt();
            this.minimum = in.readInt();
        }

        /**
         * createFromParcel delegates to the Parcel constructor, and newArray only allocates an
         * array of nulls.
         */
        public static final Parcelable.Creator<FriendCode> CREATOR = new Parcelable.Creator<FriendCode>() {
            @Override
            public FriendCode createFromParcel(Parcel source) {
                return new FriendCode(source);
            }

            @Override
            public FriendCode[] newArray(int size) {
                return new FriendCode[size];
            }
        };
    }
}
