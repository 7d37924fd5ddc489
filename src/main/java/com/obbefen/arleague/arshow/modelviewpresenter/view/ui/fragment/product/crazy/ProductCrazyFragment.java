/*
 * Shows a list of CrazyPlayInfo entries in a RecyclerView, loaded through a ProductPresenter that
 * calls back into this fragment. initData starts the presenter, and successView passes data.biz to
 * the adapter made in onInitView. errorView shows a Snackbar whose action retries through
 * presenter.loadCrazy.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.crazy;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.crazy.CrazyPlayInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.product.ProductPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.product.crazy.CrazyRecyclerAdapter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.DefaultFragment;

public class ProductCrazyFragment extends DefaultFragment<CrazyPlayInfo, ProductPresenter> implements IDefaultResultView<CrazyPlayInfo, ProductPresenter> {
    @InjectView(R.id.rv_product_crazy)
    RecyclerView rvProductCrazy;
    private CrazyRecyclerAdapter crazyRecyclerAdapter;

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    protected ProductPresenter createPresenter() {
        return new ProductPresenter(this);
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(CrazyPlayInfo data) {
        // Uses the adapter made in onInitView, so results must not arrive before that view setup.
        crazyRecyclerAdapter.setData(data.biz);
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(Throwable throwable) {
        // Shows the networking-failure string resource rather than the throwable's message.
        // Tapping the action calls loadCrazy directly, so a retry does not go through start.
        Snackbar.make(rootView, getString(R.string.networking_fail_txt), Snackbar.LENGTH_SHORT).setAction("刷新一下", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadCrazy();
            }
        }).show();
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
    public int getLayoutId() {
        return R.layout.fragment_product_crazy;
    }

    @Override
    public void onInitView() {
        // Binds rvProductCrazy onto rootView here, so the field is set before the adapter and
        // layout manager are attached on the following lines.
        ButterKnife.inject(this, rootView);
        crazyRecyclerAdapter = new CrazyRecyclerAdapter(this);
        rvProductCrazy.setAdapter(crazyRecyclerAdapter);
        rvProductCrazy.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
