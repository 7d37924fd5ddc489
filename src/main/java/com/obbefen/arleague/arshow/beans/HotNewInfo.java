/*
 * Wraps a list of items whose fields all come from DetailsInfo.DetailsChild, adding none of their
 * own.
 */
package com.obbefen.arleague.arshow.beans;

import com.obbefen.arleague.arshow.beans.rank.DetailsInfo;

import java.util.ArrayList;

/**
 * 最新最热的产品列表(findProduct)
 */
public class HotNewInfo {
    public ArrayList<HotNewChildInfo> biz;

    public static class HotNewChildInfo extends DetailsInfo.DetailsChild {
    }
}
