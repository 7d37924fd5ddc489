/*
 * Holds hot search keywords, binding ArshowBeans to the nested Hot record of id, keyword, resource
 * id and update time.
 */
package com.obbefen.arleague.arshow.beans.search;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 服务需求热门关键词
 *
 */
public class FindHot extends ArshowBeans<FindHot.Hot> {
    /**
     * Hot is a non-static inner class, so each instance is tied to an enclosing FindHot object.
     */
    public class Hot {
        /**
         * 实体唯一标识
         */
        public String hid;
        /**
         * 热门关键词
         */
        public String name;
        /**
         * 资源标识
         */
        public String prid;
        /**
         * 更新时间
         */
        public String uptime;
    }
}
