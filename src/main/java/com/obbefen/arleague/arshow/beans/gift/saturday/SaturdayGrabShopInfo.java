/*
 * Response wrapper for flash-sale items; each child holds state, icon, integral, name, original
 * and sale price, type, selling id, activity time window and stock, all as Strings.
 */
package com.obbefen.arleague.arshow.beans.gift.saturday;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 抢购商品信息
 */
public class SaturdayGrabShopInfo extends ArshowBeans<SaturdayGrabShopInfo.SaturdayGrabShop> {
    public static class SaturdayGrabShop {
        //状态
        public String state;
        //图片
        public String icon;
        //积分
        public String integral;
        //名称
        public String name;
        //原价
        public String originalPrice;
        //售价
        public String sellPrice;
        //类型
        public String type;
        //ID
        public String sellingID;
        //活动时间段
        public String activityTime;
        //库存
        public String stock;
    }
}
