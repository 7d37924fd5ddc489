/*
 * Holds a rules response by binding ArshowBeans to the nested Rule, a plain record of content
 * address, publish time, id and rule type.
 */
package com.obbefen.arleague.arshow.beans.rule;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 规则实体
 *
 */
public class RuleInfo extends ArshowBeans<RuleInfo.Rule> {
    /**
     * The rule type is kept as a String code rather than a number.
     */
    public static class Rule {
        /**
         * 规则内容地址
         */
        public String context;
        /**
         * 发布时间
         */
        public String uptime;
        /**
         * 实体id
         */
        public String sid;
        /**
         * 1, 个人规则
         * 2, 找服务规则
         * 3, 店铺规则
         */
        public String type;
    }
}
