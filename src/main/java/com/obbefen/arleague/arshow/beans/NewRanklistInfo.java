/*
 * Wraps a list of new-item ranking entries whose fields all come from DetailsInfo.DetailsChild,
 * adding none of their own.
 */
package com.obbefen.arleague.arshow.beans;

import com.obbefen.arleague.arshow.beans.rank.DetailsInfo;

import java.util.ArrayList;

/**
 * 新品排行的产品列表(findProduct,
 */
public class NewRanklistInfo {
    public ArrayList<NewRanklistChildInfo> biz;

    public static class NewRanklistChildInfo extends DetailsInfo.DetailsChild {
    }
}
