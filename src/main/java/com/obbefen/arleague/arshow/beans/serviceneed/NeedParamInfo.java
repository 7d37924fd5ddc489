/*
 * Carries the fields sent when publishing a service demand, on top of the paging and aid values
 * from ParamInfo. imagePath starts as an empty list, so callers can add image ids without a null
 * check.
 */
package com.obbefen.arleague.arshow.beans.serviceneed;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布服务需求信息, 传入的后台的参数
 */
public class NeedParamInfo extends  ParamInfo {
    /**
     * Entity id sent with the request; null unless set.
     */
    public String sid;
    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String message;
    /**
     * 上传图片, 传id
     */
    public List<String> imagePath = new ArrayList<String>();
    /**
     * 预算
     */
    public String budget;
    /**
     * Demand id; null unless the caller sets it.
     */
    public String did;
    /**
     * 用户名称
     */
    public String name;
    /**
     * Type given as a String; null unless the caller sets it.
     */
    public String type;
    /**
     * 联系电话
     */
    public String telephone;
    /**
     * 地址
     */
    public String addresses;
    /**
     * 企业名称
     */
    public String companyName;
}
