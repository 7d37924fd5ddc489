/*
 * Response wrapper for one gift's details, whose GiftDetail payload is Parcelable so it can be
 * passed between Android components. writeToParcel flattens the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order, so the two must always be changed
 * together. CREATOR lets the platform rebuild single instances and arrays from a Parcel.
 */
package com.obbefen.arleague.arshow.beans.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

import java.util.List;

/**
 * 礼品详情
 */
public class GiftDetailInfo extends ArshowBeans<GiftDetailInfo.GiftDetail> {
    public static class GiftDetail implements Parcelable {

        public String activityTime;
        public String freight;
        public String icon;
        public String integral;
        public String name;
        public String originalPrice;
        public String phone;
        public String remark;
        public String sellPrice;
        public String sellingID;
        public String stock;
        public int type;
        public String sid;
        public String esid;
        public List<String> imgs;

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the Parcel.
            return 0;
        }

        /**
         * The write order is activityTime, freight, icon, imgs, the remaining strings through
         * stock, the int type, then esid and sid; it differs from declaration order and is exactly
         * the order the Parcel constructor expects.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.activityTime);
            dest.writeString(this.freight);
            dest.writeString(this.icon);
            dest.writeStringList(this.imgs);
            dest.writeString(this.integral);
            dest.writeString(this.name);
            dest.writeString(this.originalPrice);
            dest.writeString(this.phone);
            dest.writeString(this.remark);
            dest.writeString(this.sellPrice);
            dest.writeString(this.sellingID);
            dest.writeString(this.stock);
            dest.writeInt(this.type);
            dest.writeString(this.esid);
            dest.writeString(this.sid);
        }

        /**
         * Leaves every field at its default: null references and type 0.
         */
        public GiftDetail() {
        }

        /**
         * Reads values back in writeToParcel's order; swapping two reads of the same kind, such as
         * esid and sid, would silently exchange their values instead of failing.
         */
        protected GiftDetail(Parcel in) {
            this.activityTime = in.readString();
            this.freight = in.readString();
            this.icon = in.readString();
            this.imgs = in.createStringArrayList();
            this.integral = in.readString();
            this.name = in.readString();
            this.originalPrice = in.readString();
            this.phone = in.readString();
            this.remark = in.readString();
            this.sellPrice = in.readString();
            this.sellingID = in.readString();
            this.stock = in.readString();
            this.type = in.readInt();
            this.esid = in.readString();
            this.sid = in.readString();
        }

        /**
         * Required by Parcelable; createFromParcel delegates to the Parcel constructor, and
         * newArray only allocates an array of nulls of the requested size.
         */
        public static final Parcelable.Creator<GiftDetail> CREATOR = new Parcelable.Creator<GiftDetail>() {
            @Override
            public GiftDetail createFromParcel(Parcel source) {
                return new GiftDetail(source);
            }

            @Override
            public GiftDetail[] newArray(int size) {
                return new GiftDetail[size];
            }
        };
    }
}
