/*
 * Response wrapper for goods details, whose Goods payload is Parcelable for passing between
 * Android components. writeToParcel and the Parcel constructor share one fixed field order, and
 * CREATOR rebuilds instances from that stream. Unlike GiftDetail, Goods has no sid or esid, and it
 * writes sellingID before sellPrice, so the two classes' parcel layouts are not interchangeable.
 */
package com.obbefen.arleague.arshow.beans.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

import java.util.List;

/**
 * 礼品详情
 */
public class GoodsDetailsInfo extends ArshowBeans<GoodsDetailsInfo.Goods> {

    /**
     * Prints the inherited biz, sts and rmk fields with the runtime class, the hash code and the
     * superclass's toString text.
     */
    @Override
    public String toString() {
        return "GoodsDetailsInfo [biz=" + biz + ", sts=" + sts + ", rmk=" + rmk
                + ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
                + ", toString()=" + super.toString() + "]";
    }

    public static class Goods implements Parcelable {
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
        public List<String> imgs;

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        /**
         * The write order is activityTime, freight, icon, imgs, integral, name, originalPrice,
         * phone, remark, sellingID, sellPrice, stock, then the int type; the constructor must
         * mirror it exactly.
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
            dest.writeString(this.sellingID);
            dest.writeString(this.sellPrice);
            dest.writeString(this.stock);
            dest.writeInt(this.type);
        }

        public Goods() {
        }

        /**
         * Reads fields in writeToParcel's order; sellingID comes before sellPrice here, and
         * swapping those two reads would exchange their values without any error.
         */
        protected Goods(Parcel in) {
            this.activityTime = in.readString();
            this.freight = in.readString();
            this.icon = in.readString();
            this.imgs = in.createStringArrayList();
            this.integral = in.readString();
            this.name = in.readString();
            this.originalPrice = in.readString();
            this.phone = in.readString();
            this.remark = in.readString();
            this.sellingID = in.readString();
            this.sellPrice = in.readString();
            this.stock = in.readString();
            this.type = in.readInt();
        }

        /**
         * createFromParcel delegates to the Parcel constructor, and newArray only allocates an
         * array of nulls.
         */
        public static final Creator<Goods> CREATOR = new Creator<Goods>() {
            @Override
            public Goods createFromParcel(Parcel source) {
                return new Goods(source);
            }

            @Override
            public Goods[] newArray(int size) {
                return new Goods[size];
            }
        };
    }
}
