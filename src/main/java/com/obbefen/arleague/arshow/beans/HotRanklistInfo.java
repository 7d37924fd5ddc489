/*
 * Wraps a list of ranked items whose fields all come from DetailsInfo.DetailsChild, adding none of
 * their own.
 */
package com.obbefen.arleague.arshow.beans;

import com.obbefen.arleague.arshow.beans.rank.DetailsInfo;

import java.util.ArrayList;

/**
 * 热门排行的产品列表(findProduct,
 */
public class HotRanklistInfo {
    public ArrayList<HotRanklistChildInfo> biz;

    public static class HotRanklistChildInfo extends DetailsInfo.DetailsChild {
    }
}
