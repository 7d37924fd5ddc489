/*
 * Models one order record as MyOrder, bound into ArshowBeans: product and quantity, refund and
 * order state, timestamps, and payment-request fields. MyOrder can be handed between Android
 * components. writeToParcel flattens every field in a fixed sequence, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence. Apart from
 * paymentType, every field is text, so counts and prices arrive as strings.
 */
package com.obbefen.arleague.arshow.beans.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class MyOrderBean extends ArshowBeans<MyOrderBean.MyOrder> {


    /**
     * All thirty fields travel through the Parcel. A field added later must be written and read at
     * the same position in both methods, or every value after it shifts.
     */
    public static class MyOrder implements Parcelable{
       /* "refundState":"0", //退款状态标识，0未退款，1退款中，2退款完成
        "alipayNotifyUrl":"http://....",//充值支付宝成功的返回接口
        "type":"1",//0到付，1支付宝充值
        "totalMoney":"0.12",//米币  只有充值有米币
        "totalIntegral":"",//商品总积分
        "sellingType":"5", //商品属于素材1，美图5
        "goodIntegral":"800",
        "goodPrice":"0.12",
        "goodIcon":"1012/go.jpg",//商品图片
        "goodName":"ppt",//商品名称
        "num":"1",//商品数量
        "courierNumber":"0",
        "state":"0",//订单1，取消0，申请2
        "applyRefundTime":"0000-00-00 00:00:00",//退款申请时间
        "successRefundTime":"0000-00-00 00:00:00",//退款成功时间
        "createTime":"2013-05-08 18:54:23",//下单时间*/
        public String refundState;
        public String alipayNotifyUrl;
        public String type;
        public String totalMoney;
        public String totalIntegral;
        public String sellingType;
        public String goodIntegral;
        public String goodPrice;
        public String goodIcon;
        public String goodName;
        public String num;
        public String courierNumber;
        public String state;
        public String applyRefundTime;
        public String successRefundTime;
        public String createTime;
        public String orderNumber;

        //支付
        public String appid;
        public String exend;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
        public String sellingID;
        public String sid;
        public String orderID;

        /**
         * The default of 1 applies only to objects built with the no-argument constructor. A
         * parceled copy takes whatever integer was written, even 0.
         */
        public int paymentType = 1;

        public String payInfo;//支付宝参数


        /**
         * Reads back in exactly the order writeToParcel wrote: twenty-nine strings and one int.
         * For example, swapping the reads of orderID and orderNumber would silently put each value
         * in the other field, since both are strings and a Parcel carries no field names.
         */
        protected MyOrder(Parcel in) {
            this.applyRefundTime = in.readString();
            this.createTime = in.readString();
            this.goodIcon = in.readString();
            this.goodIntegral = in.readString();
            this.goodName = in.readString();
            this.goodPrice = in.readString();
            this.num = in.readString();
            this.orderID = in.readString();
            this.orderNumber = in.readString();
            this.refundState = in.readString();
            this.sellingID = in.readString();
            this.sellingType = in.readString();
            this.sid = in.readString();
            this.state = in.readString();
            this.totalIntegral = in.readString();
            this.totalMoney = in.readString();
            this.type = in.readString();
            this.successRefundTime = in.readString();
            this.alipayNotifyUrl = in.readString();
            // The only int sits between alipayNotifyUrl and payInfo; reading it as a string here
            // would misalign every later field.
            this.paymentType = in.readInt();
            this.payInfo = in.readString();
            this.appid = in.readString();
            this.exend = in.readString();
            this.noncestr = in.readString();
            this.partnerid = in.readString();
            this.prepayid = in.readString();
            this.sign = in.readString();
            this.timestamp = in.readString();
            this.courierNumber = in.readString();
            this.express = in.readString();
        }

        public MyOrder() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.applyRefundTime);
            dest.writeString(this.createTime);
            dest.writeString(this.goodIcon);
            dest.writeString(this.goodIntegral);
            dest.writeString(this.goodName);
            dest.writeString(this.goodPrice);
            dest.writeString(this.num);
            dest.writeString(this.orderID);
            dest.writeString(this.orderNumber);
            dest.writeString(this.refundState);
            dest.writeString(this.sellingID);
            dest.writeString(this.sellingType);
            dest.writeString(this.sid);
            dest.writeString(this.state);
            dest.writeString(this.totalIntegral);
            dest.writeString(this.totalMoney);
            dest.writeString(this.type);
            dest.writeString(this.successRefundTime);
            dest.writeString(this.alipayNotifyUrl);
            dest.writeInt(this.paymentType);
            dest.writeString(this.payInfo);
            dest.writeString(this.appid);
            dest.writeString(this.exend);
            dest.writeString(this.noncestr);
            dest.writeString(this.partnerid);
            dest.writeString(this.prepayid);
            dest.writeString(this.sign);
            dest.writeString(this.timestamp);
            dest.writeString(this.courierNumber);
            dest.writeString(this.express);
        }

        /**
         * The platform looks up this static field by name to rebuild MyOrder objects; newArray
         * serves typed array reads.
         */
        public static final Creator<MyOrder> CREATOR = new Creator<MyOrder>() {
            @Override
            public MyOrder createFromParcel(Parcel source) {
                return new MyOrder(source);
            }

            @Override
            public MyOrder[] newArray(int size) {
                return new MyOrder[size];
            }
        };

        /**
         * Declared after CREATOR but still parceled last, right after courierNumber; declaration
         * order has no bearing on Parcel order.
         */
        public String express;

    }

}
