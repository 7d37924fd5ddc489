/*
 * Holds the category titles for services by binding ArshowBeans to the nested record of name,
 * category id and timestamp.
 */
package com.obbefen.arleague.arshow.beans.serviceneed;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 服务左侧标题信息
 *
 */
public class ARProgrammecClassifyTitle extends ArshowBeans<ARProgrammecClassifyTitle.ARProgrammecClassifyTitleChildInfo> {
    /**
     * scid holds the same kind of category id that ARProgrammeParameterInfo sends.
     */
    public static class ARProgrammecClassifyTitleChildInfo {
        /**
         * 分类名称
         */
        public String name;
        /**
         * 实体id
         */
        public String scid;
        /**
         * 时间戳
         */
        public String uptime;
    }
}
