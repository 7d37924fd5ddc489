/*
 * Holds a recommended-goods response. It binds the type parameter of ArshowBeans to the nested
 * Recommend type, whose public fields carry one item's points, title, price, icon, goods id and
 * sale type.
 */
package com.obbefen.arleague.arshow.beans.recommend;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 推荐商品实体类对象
 *
 */
public class RecommendInfo extends ArshowBeans<RecommendInfo.Recommend> {
    /**
     * Static nested type, so instances can be created without a RecommendInfo; the sale type is
     * kept as a String code.
     */
    public static class Recommend {
        /**
         * 积分
         */
        public int integral;
        /**
         * 商品标题
         */
        public String title;
        /**
         * 价格
         */
        public double sellPrice;
        /**
         * 商品icon
         */
        public String icon;
        /**
         * 商品id
         */
        public String sellingID;
        /**
         * 售卖类型，1支付宝
         * 2微信,3 货到付款
         */
        public String type;
    }
}
