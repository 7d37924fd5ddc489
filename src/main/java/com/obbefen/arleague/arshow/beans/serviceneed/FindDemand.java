/*
 * Holds the list of published service demands. It binds ArshowBeans to the nested FindDemandChlid,
 * whose public string fields carry one demand's id, publisher details, budget, payment and contact
 * status, update time and order number.
 */
package com.obbefen.arleague.arshow.beans.serviceneed;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 发现服务需求清单
 */
public class FindDemand extends ArshowBeans<FindDemand.FindDemandChlid> {
    /**
     * Every field is a String, including budget and the status codes, so numeric checks need
     * parsing first.
     */
    public static class FindDemandChlid {
        /**
         * 实体id
         */
        public String did;
        /**
         * 用户aid
         */
        public String aid;
        /**
         * 标题
         */
        public String title;
        /**
         * 上传图片地址:多张图片
         */
        public String imagePath;
        /**
         * AR 服务需求描述
         */
        public String message;
        /**
         * 预算
         */
        public String budget;
        /**
         * 发布者发布名称
         */
        public String name;
        /**
         * 发布者联系电话
         */
        public String telephone;
        /**
         * 发布者企业名称
         */
        public String companyName;
        /**
         * 发布者地址
         */
        public String addresses;
        /**
         * Kept as a String like the other fields; toString prints it after addresses.
         */
        public String offer;
        /**
         * 支付状态
         */
        public String payStatus;
        /**
         * 设计师联系方式状态
         */
        public String status;
        /**
         * 发布更新时间
         */
        public String uptime;
        /**
         * 服务需求清单
         */
        public String orderNumber;

        /**
         * Builds one line of debug text from the fields. orderNumber is left out, and status is
         * printed before payStatus.
         */
        @Override
        public String toString() {
            return "FindDemandChlid [did=" + did + ", aid=" + aid + ", title="
                    + title + ", imagePath=" + imagePath + ", message="
                    + message + ", budget=" + budget + ", name=" + name
                    + ", telephone=" + telephone + ", companyName="
                    + companyName + ", addresses=" + addresses + ", offer="
                    + offer + ", status=" + status + ", payStatus="
                    + payStatus + ", uptime=" + uptime + "]";
        }
    }
}
