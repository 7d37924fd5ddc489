/*
 * Request parameters for recommended goods: the paging and aid fields inherited from ParamInfo,
 * plus one goods id.
 */
package com.obbefen.arleague.arshow.beans.recommend;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 推荐商品请求的数据
 *
 */
public class RecommendParamInfo extends ParamInfo {

    /**
     * Goods id sent with the request; null unless the caller sets it.
     */
    public String sellingID;
}
