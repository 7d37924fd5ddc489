/*
 * Shows a ranked product list in a RecyclerView fed by an SProductPresenter. onInitView injects
 * the views and attaches the adapter. The presenter reports back through the IDefaultResultView
 * callbacks, and successView hands the list to the adapter. The rank type is read only when
 * createPresenter runs, so setType must be called before that to take effect. All other status
 * callbacks do nothing.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.rank;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.product.SProductPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.product.rank.RankRecyclerViewAdapter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.DefaultFragment;

import java.util.List;

public class ProductRankFragment extends DefaultFragment<List<RankListInfo.RankListChildInfo>, SProductPresenter>
        implements IDefaultResultView<List<RankListInfo.RankListChildInfo>, SProductPresenter> {
    private PullToRefreshListView ptrlv_rank;
    private RankRecyclerViewAdapter rankAdapter;
    /**
     * Rank type passed to the presenter; it stays 0 if setType is never called.
     */
    private int type;
    @InjectView(R.id.rv_rank)
    RecyclerView rv_rank;

    @Override
    public void startView() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void successView(List<RankListInfo.RankListChildInfo> data) {
        // rankAdapter is only created in onInitView, so results must not arrive before the view is
        // initialised.
        rankAdapter.setData(data);
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(Throwable throwable) {

    }

    @Override
    public void finishView() {

    }

    @Override
    public void noDataView() {

    }

    @Override
    public void onInitListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_rank;
    }

    @Override
    public void onInitView() {
        // Injection must come before setAdapter, because rv_rank is null until ButterKnife assigns
        // it from rootView.
        ButterKnife.inject(this, rootView);
        rankAdapter = new RankRecyclerViewAdapter(this);
        rv_rank.setAdapter(rankAdapter);
    }

    @Override
    protected SProductPresenter createPresenter() {
        SProductPresenter sProductPresenter = new SProductPresenter(this);
        // The type is copied in at creation, so a later setType call does not reach an existing
        // presenter.
        sProductPresenter.setRankType(type);
        return sProductPresenter;
    }

    @Override
    public void setPresenter(SProductPresenter presenter) {

    }

    public void setType(int type) {
        this.type = type;
    }
}
