/*
 * Carries an order total as a money string plus an integer point count, bound into ArshowBeans
 * through the nested GoodsPrice. GoodsPrice is Parcelable: writeToParcel stores the int first and
 * then the string, and the protected Parcel constructor, reached through CREATOR, must read them
 * back in that same order.
 */
package com.obbefen.arleague.arshow.beans.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class GoodsTotalPrice extends ArshowBeans<GoodsTotalPrice.GoodsPrice> {


    public static class GoodsPrice implements Parcelable{
       /* "totalMoney":"0.12", //合计金额
        "totalIntegral":800//折算积分*/
       public int totalIntegral;
        /**
         * The amount stays text such as "0.12", so it must be parsed before any arithmetic.
         */
        public String totalMoney;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.totalIntegral);
            dest.writeString(this.totalMoney);
        }

        public GoodsPrice() {
        }

        protected GoodsPrice(Parcel in) {
            this.totalIntegral = in.readInt();
            this.totalMoney = in.readString();
        }

        public static final Creator<GoodsPrice> CREATOR = new Creator<GoodsPrice>() {
            @Override
            public GoodsPrice createFromParcel(Parcel source) {
                return new GoodsPrice(source);
            }

            @Override
            public GoodsPrice[] newArray(int size) {
                return new GoodsPrice[size];
            }
        };
    }

}
