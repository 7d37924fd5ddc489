/*
 * Declares the store page: layout R.layout.fragment_product_store, with a gift carousel view, an
 * exchange text, three row layouts and a product RecyclerView bound by annotation. initData starts
 * a ProductPresenter. That presenter is built with this fragment as its view, so its results come
 * back through the IDefaultResultView methods declared here.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.goods;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.product.ProductPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.DefaultFragment;
import com.obbefen.arleague.arshow.view.ShufflingFigureView;

public class StoreFragment extends DefaultFragment<ArshowBeans, ProductPresenter> implements IDefaultResultView<ArshowBeans, ProductPresenter> {

    /**
     * Each annotated field is filled by id from the inflated layout. The view types here must
     * match the classes in that layout, since binding casts to them.
     */
    @InjectView(R.id.sfv_gift)
    ShufflingFigureView sfvGift;
    @InjectView(R.id.tv_exchangeGift)
    TextView tvExchangeGift;
    @InjectView(R.id.ll_me_integral)
    LinearLayout llMeIntegral;
    @InjectView(R.id.ll_exchangeHistory)
    LinearLayout llExchangeHistory;
    @InjectView(R.id.ll_exchangeRule)
    LinearLayout llExchangeRule;
    @InjectView(R.id.rv_product_store)
    RecyclerView rvProductStore;

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans data) {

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
    public int getLayoutId() {

        return R.layout.fragment_product_store;
    }

    @Override
    public void onInitView() {
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    /**
     * Passing this fragment hands the presenter its result view, so the IDefaultResultView
     * callbacks above are where its results land.
     */
    @Override
    protected ProductPresenter createPresenter() {
        return new ProductPresenter(this);
    }
}
