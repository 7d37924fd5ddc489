/*
 * Company contact details response whose payload, CompanyDetail, is also mapped to a database
 * table by xUtils annotations.
 */
package com.obbefen.arleague.arshow.beans.company;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 公司信息
 */
public class CompanyInfo extends ArshowBeans<CompanyInfo.CompanyDetail> {
    /**
     * The onCreated SQL adds a unique index on cid, so the table cannot hold two rows with the
     * same cid.
     */
    @Table(name = "CompanyDetail",
            onCreated = "CREATE UNIQUE INDEX index_CompanyDetail ON CompanyDetail(cid)"
    )
    public static class CompanyDetail {
        /**
         * Each contact field starts with a built-in value, which stays in place when none is
         * assigned.
         */
        @Column(name = "companyWebsite")
        public String companyWebsite = "http://www.company.example";
        @Column(name = "telephone")
        public String telephone = "4000000000";
        @Column(name = "cellphone")
        public String cellphone = "4000000000";
        @Column(name = "email")
        public String email = "contact@company.example";
        @Column(name = "Weixin")
        public String Weixin = "company_wechat";
        @Column(name = "qq")
        public String qq = "10000000";
        /**
         * cid is the table's id column; uptime has no starting value.
         */
        @Column(name = "cid", isId = true)
        public String cid;
        @Column(name = "uptime")
        public String uptime;
    }
}
