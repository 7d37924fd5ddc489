/*
 * Lists RankListInfo.RankListChildInfo rows through DefaultAdapter. It supplies the hot-ranking
 * row layout and a ProductRankHolder for each inflated row, and that holder fills the row from its
 * item.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.product.rank;

import android.view.View;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.DefaultFragment;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.holder.ProductRankHolder;

public class RankRecyclerViewAdapter extends DefaultAdapter<RankListInfo.RankListChildInfo,ProductRankHolder>{

    public RankRecyclerViewAdapter(DefaultFragment fragment) {
        super(fragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_rankinglist_hot_listview;
    }

    /**
     * Receives each row inflated from the layout that getLayoutId names. The view lookups and
     * binding happen in ProductRankHolder.
     */
    @Override
    public ProductRankHolder createViewHolder(View itemView) {
        return new ProductRankHolder(itemView);
    }
}
