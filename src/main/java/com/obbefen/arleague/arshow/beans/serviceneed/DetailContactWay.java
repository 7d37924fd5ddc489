/*
 * Holds course contact details by binding ArshowBeans to a nested record with one address field.
 */
package com.obbefen.arleague.arshow.beans.serviceneed;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 *  AR课程详情介绍， 联系方式
 *
 */
public class DetailContactWay extends ArshowBeans<DetailContactWay.DetailContactWayChildInfo> {
    /**
     * Has a single field, eth0.
     */
    public static class DetailContactWayChildInfo {
        /**
         * 官网地址
         */
        public String eth0;
    }
}
