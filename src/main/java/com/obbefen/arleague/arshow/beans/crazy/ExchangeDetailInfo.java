/*
 * Exchange detail response giving the install package URL and size, a business ID and an activity
 * ID. ExchangeDetail is a non-static inner class, so building one needs an enclosing
 * ExchangeDetailInfo instance.
 */
package com.obbefen.arleague.arshow.beans.crazy;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 兑换详情信息
 */
public class ExchangeDetailInfo extends ArshowBeans<ExchangeDetailInfo.ExchangeDetail> {
    /**
     * 兑换详情
     */
    public class ExchangeDetail {
        public String androidPath;//客户端安装包下载地址
        public String cid;//业务ID
        public String androidSize;//客户端安装包的大小
        public String caid;//活动ID
    }
}
