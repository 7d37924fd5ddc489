/*
 * Carries what an order payment step needs for one product, bound into ArshowBeans: prices and
 * quantity, stock, freight id, contact address strings, an optional AddressInfo.AddressChild,
 * order number and type. OrderPay is Parcelable. writeToParcel flattens all twenty-eight fields in
 * one fixed sequence, and the protected Parcel constructor, reached through CREATOR, reads them
 * back in that same sequence. Prices and counts are text; only stock and type are ints.
 */
package com.obbefen.arleague.arshow.beans.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;

public class OrderPayInfo extends ArshowBeans<OrderPayInfo.OrderPay> {

    /**
     * The address appears twice, as the flat phone-to-address strings and inside addressChild;
     * setting one does not update the other.
     */
    public static class OrderPay implements Parcelable {

        public String oid;//id
        public String sid;//商品
        public String prid;//销售id
        public String fid;//运费id
        public String proName;//商品名称
        public String proIcon;//商品图标
        public String sellPrice;//单价
        public String originalPrice;//原价
        public int stock;//库存
        public String num;//数量
        public String freight;//运费
        /**
         * Starts as "0.00" only through the no-argument constructor; a parceled copy carries the
         * written value, which may be null.
         */
        public String preferential = "0.00";//优惠
        public String countPrice;//总价
        public String message;//消息

        public String phone;//联系方式
        public String postcode;//邮编
        public String province;//省
        public String city;
        public String county;
        public String address;//街道详细地址

        public String payTime;//支付时间
        public String uptime;
        public String express;//物流
        public String orderNumber;//单号
        public AddressInfo.AddressChild addressChild;//用户地址
        public int type;//订单类型
        public String integral;//积分
        public String sellingID;//销售ID


        /**
         * The read sequence mirrors writeToParcel, not declaration order: stock is declared among
         * the price fields but is read last, after sellingID.
         */
        protected OrderPay(Parcel in) {
            this.oid = in.readString();
            this.sid = in.readString();
            this.prid = in.readString();
            this.fid = in.readString();
            this.proName = in.readString();
            this.proIcon = in.readString();
            this.sellPrice = in.readString();
            this.originalPrice = in.readString();
            this.num = in.readString();
            this.freight = in.readString();
            this.preferential = in.readString();
            this.countPrice = in.readString();
            this.message = in.readString();
            this.phone = in.readString();
            this.postcode = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.county = in.readString();
            this.address = in.readString();
            this.payTime = in.readString();
            this.uptime = in.readString();
            this.express = in.readString();
            this.orderNumber = in.readString();
            // readParcelable needs a class loader that can resolve AddressChild, and it returns
            // null when a null addressChild was written.
            this.addressChild = in.readParcelable(AddressInfo.AddressChild.class.getClassLoader());
            this.type = in.readInt();
            this.integral = in.readString();
            this.sellingID = in.readString();
            // Reading stock before sellingID would misread both values, because writeToParcel
            // stores this int at the very end.
            this.stock = in.readInt();
        }

        public OrderPay() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.oid);
            dest.writeString(this.sid);
            dest.writeString(this.prid);
            dest.writeString(this.fid);
            dest.writeString(this.proName);
            dest.writeString(this.proIcon);
            dest.writeString(this.sellPrice);
            dest.writeString(this.originalPrice);
            dest.writeString(this.num);
            dest.writeString(this.freight);
            dest.writeString(this.preferential);
            dest.writeString(this.countPrice);
            dest.writeString(this.message);
            dest.writeString(this.phone);
            dest.writeString(this.postcode);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.county);
            dest.writeString(this.address);
            dest.writeString(this.payTime);
            dest.writeString(this.uptime);
            dest.writeString(this.express);
            dest.writeString(this.orderNumber);
            // Writes the child's class name followed by its own data, passing the same flags on to
            // the child.
            dest.writeParcelable(this.addressChild, flags);
            dest.writeInt(this.type);
            dest.writeString(this.integral);
            dest.writeString(this.sellingID);
            dest.writeInt(this.stock);
        }

        /**
         * Parcel looks up this static field by name when rebuilding OrderPay; newArray supports
         * typed array reads.
         */
        public static final Creator<OrderPay> CREATOR = new Creator<OrderPay>() {
            @Override
            public OrderPay createFromParcel(Parcel source) {
                return new OrderPay(source);
            }

            @Override
            public OrderPay[] newArray(int size) {
                return new OrderPay[size];
            }
        };
    }
}
