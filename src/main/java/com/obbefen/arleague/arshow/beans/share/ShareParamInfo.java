package com.obbefen.arleague.arshow.beans.share;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 分享获得积分,请求信息
 *
 */
public class ShareParamInfo extends ParamInfo {
    /**
     * 类型: 分享产品, 分享页面, 识别新资源
     */
    public int type;
}
