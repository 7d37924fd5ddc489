/*
 * Response wrapper for guide pages, each giving an id, a type, a content path and an update time.
 */
package com.obbefen.arleague.arshow.beans.guide;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 引导page
 */
public class GuideBean extends ArshowBeans<GuideBean.Guide> {
    public static class Guide {
        //id
        public String sid;
        //类型
        public String type;
        //路径
        public String context;
        //更新时间
        public String uptime;
    }
}
