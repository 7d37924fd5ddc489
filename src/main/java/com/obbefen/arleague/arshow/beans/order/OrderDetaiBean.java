/*
 * Holds the full detail of one order as plain public fields bound into ArshowBeans. These cover
 * product and quantity, money and point totals, refund and order state codes, the buyer's contact
 * and delivery address, the courier number and a nested OrderDetailTrace for a courier scan.
 * Unlike MyOrder it has no Parcel support.
 */
package com.obbefen.arleague.arshow.beans.order;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.order.trace.OrderDetailTrace;

public class OrderDetaiBean extends ArshowBeans<OrderDetaiBean.OrderDetail> {
    /**
     * No constructor is declared, so the implicit no-argument one leaves every field null until
     * assigned.
     */
    public static class OrderDetail {
        /*"trace":{
            "acceptStation":"北京市 【北京八达岭公司】 进行 【发件扫描】 操作",
            "acceptTime":"2013-05-09 20:55:16"
        },
        "refundState":"0",//退款状态标识，0未退款，1退款中，2退款完成
        "applyRefundTime":"0000-00-00 00:00:00",//退款申请时间
        "successRefundTime":"0000-00-00 00:00:00",//退款成功时间
        "type":"0",//0到付，1支付宝充值
        "totalDiscount":"0.12",//商品折扣
        "goodPhone":"131xxxxxxxxx",//商品联系方式
        "userPostcode":"410000",//用户邮编
        "userAddress":"用户地址",//用户具体地址
        "userArea":"区域",
        "userCity":"地级市",
        "userProvince":"省份",
        "userName":"用户姓名",
        "userPhone":"手机号码",
        "courierNumber":"运单号",
        "freight":"2.30",//费用
        "totalIntegral":"100",//当米币支付时，商品总积分
        "totalMoney":"0.12",//商品总金额
        "sellingType":"5",//商品的销售类型， 1为素材下载，5为美图下载
        "state":"1",//0为申请退款，1为待付款，2为待发货，3为待收货，4为查看物流，5为待评价 6退款完成
        "goodIntegral":"800",//积分
        "goodPrice":"0.12",//价格
        "goodIcon":"20/5/4/8/30fhw5.png",//图片地址
        "goodName":"商品名称",
        "num":"1",//数量
        "orderID":"订单id",
        "orderNumber":"15"//订单编号(独一无二)*/

        public OrderDetailTrace trace;
        /**
         * refundState and state hold numeric codes as strings, so checks must compare against text
         * such as "2"; comparing a String with an int will not compile.
         */
        public String refundState;
        public String applyRefundTime;
        public String successRefundTime;
        public String totalMoney;
        public String type;
        public String totalDiscount;
        public String goodPhone;
        public String userPostcode;
        public String userAddress;
        public String userArea;
        public String userCity;
        public String userProvince;
        public String userName;
        public String userPhone;
        /**
         * freight, totalMoney and totalDiscount are decimal text such as "2.30", so parse them
         * before adding them up.
         */
        public String freight;
        public String totalIntegral;
        public String sellingType;
        public String state;
        public String goodIntegral;
        public String goodPrice;
        public String goodIcon;
        public String goodName;
        public String num;
        public String orderID;
        public String orderNumber;
        public String courierNumber;
        public String express;
        public String createTime;
        public String payTime;
        public String sellingID;

    }
}
