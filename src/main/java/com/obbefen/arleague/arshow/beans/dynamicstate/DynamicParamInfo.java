package com.obbefen.arleague.arshow.beans.dynamicstate;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态状态请求
 */
public class DynamicParamInfo extends ParamInfo {
    //动态id
    public String feedID;
    //创建者id
    public String feedCreatorID;
    //内容
    public String describe;
    //位置经度
    public String locationLongitude;
    //位置纬度
    public String locationLatitude;
    //位置名
    public String locationName;
    //图片地址列表
    public List<String> imageList = new ArrayList<>();
}
