/*
 * Holds an AR course list by binding ArshowBeans to the nested ARProgrammeChildInfo, whose public
 * strings carry a course's title, content URL, icon, update time, price and id.
 */
package com.obbefen.arleague.arshow.beans.serviceneed;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * AR 课程信息实体类
 *
 */
public class ARProgramme extends ArshowBeans<ARProgramme.ARProgrammeChildInfo> {
    /**
     * The price is kept as a String, so any numeric use needs parsing first.
     */
    public static class ARProgrammeChildInfo {
        /**
         * AR课程标题
         */
        public String title;
        /**
         * AR课程内容
         */
        public String contentUrl;
        /**
         * 图片icon
         */
        public String icon;
        /**
         * 时间戳(更新时间)
         */
        public String uptime;
        /**
         * 价格
         */
        public String price;
        /**
         * 实体id
         */
        public String sid;
    }
}
