/*
 * Shows a ranked product list in a RecyclerView inside a pull-to-refresh layout, loaded through a
 * ProductPresenter that reports back through the IDefaultResultView callbacks. initData and every
 * pull call presenter.start, and startView and finishView turn the refresh spinner on and off.
 * successView hands the list to the adapter, and errorView shows the error in a Snackbar. A
 * DataWatcher is registered with the shared DownloadManager while the fragment is resumed and
 * redraws the one row whose download changed; it is detached during a refresh until new data
 * arrives.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product;

import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.InjectView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.bean.DownloadInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.common.downloader.DataWatcher;
import com.obbefen.arleague.arshow.modelviewpresenter.common.downloader.DownloadManager;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.product.ProductPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.product.ProductRankAdapter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.DefaultFragment;

public class ProductRankFragment extends DefaultFragment<RankListInfo, ProductPresenter> implements IDefaultResultView<RankListInfo, ProductPresenter>, SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.rv_product)
    RecyclerView rvProduct;
    @InjectView(R.id.srl_product)
    SwipeRefreshLayout srlProduct;
    public int rankType;
    private ProductRankAdapter adapter;
    /**
     * Redraws only the row at downloadInfo.position, so that position must index the adapter's
     * current list; onRefresh detaches the watcher until successView installs the new list.
     */
    private DataWatcher watcher = new DataWatcher() {
        @Override
        protected void notifyUpdate(DownloadInfo downloadInfo) {
            adapter.notifyItemChanged(downloadInfo.position);
            Log.e("downloadInfo", downloadInfo.toString());
        }
    };

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void startView() {
        // Posting queues setRefreshing on the view's message queue instead of running it now, so
        // start and finish reach the spinner in the order they were reported.
        srlProduct.post(new Runnable() {
            @Override
            public void run() {
                srlProduct.setRefreshing(true);
            }
        });
    }

    @Override
    public void successView(RankListInfo data) {
        // Re-attaches the watcher that onRefresh removed, together with the new list, unless
        // onStop has removed it since; onResume attaches it then.
        if (isResumed()) {
            DownloadManager.getInstance(getActivity()).addObserver(watcher);
        }
        // Uses the adapter created in onInitView, so this callback must not arrive before
        // onInitView has run.
        adapter.setData(data.biz);

    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(Throwable throwable) {
        Snackbar.make(rootView, throwable.getLocalizedMessage(), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void finishView() {
        srlProduct.post(new Runnable() {
            @Override
            public void run() {
                srlProduct.setRefreshing(false);
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void noDataView() {

    }

    @Override
    public void onInitListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mvp_product;
    }

    @Override
    public void onInitView() {
        // This fragment is the refresh listener, so a pull calls onRefresh; adapter and layout
        // manager must both be in place before any result arrives.
        srlProduct.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light);
        srlProduct.setOnRefreshListener(this);
        adapter = new ProductRankAdapter(this);
        rvProduct.setAdapter(adapter);
        rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onRefresh() {
        // Detaching first means no download update can index rows of the list that is about to be
        // reloaded.
        DownloadManager.getInstance(getActivity()).deleteObserver(watcher);
        presenter.start();
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    protected ProductPresenter createPresenter() {
        return new ProductPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onStop: the watcher receives download updates only between resume and stop,
        // so a stopped fragment redraws no rows.
        DownloadManager.getInstance(getActivity()).addObserver(watcher);
    }

    @Override
    public void onStop() {
        super.onStop();
        DownloadManager.getInstance(getActivity()).deleteObserver(watcher);
    }
}
