/*
 * Sends search requests through the inherited post: product search, which fulfils ISearch for
 * ParamInfo and names RankListInfo as its response bean; community feed search, which names
 * CommunityInfo; and the hot-search list, which names FindHot.
 */
package com.obbefen.arleague.arshow.mvp.model.search;

import com.obbefen.arleague.arshow.beans.community.CommunityInfo;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.beans.search.FindHot;
import com.obbefen.arleague.arshow.mvp.model.BaseModel;
import com.obbefen.arleague.arshow.mvp.model.ISearch;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

public class Search extends BaseModel implements ISearch<ParamInfo> {

    public Search(IResultView iResultView) {
        super(iResultView);
    }

    @Override
    public void search(ParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/product_findProduct.do", paramInfo, RankListInfo.class);
    }

    public void getSearchCommunityList(ParamInfo paramInfo) {
        post("http://api.server.example/ARShowServer1.0/feed_searchFeeds.do", paramInfo, CommunityInfo.class);
    }

    /**
     * Sends no parameter bean, using the post overload that takes only the URL and the response
     * class.
     */
    public void getHotSearch() {
        post("http://api.server.example/ARShowServer1.0/hot_findHot.do", FindHot.class);
    }

}
