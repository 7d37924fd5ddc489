/*
 * Rank list request parameters. The title, mname and bname filters start as empty strings, not
 * null, while prid stays null until set.
 */
package com.obbefen.arleague.arshow.beans.rank;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

public class RankParamInfo extends ParamInfo {
    /*
    type0经典榜，1新品榜,2动态榜
    title标题内容
    mname分类
    bname品牌
     */
    public int type;
    public String title = "";
    public String mname = "", bname = "";
    public String prid;
}
