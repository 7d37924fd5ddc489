/*
 * Lists downloadable resources in a swipe-to-refresh RecyclerView driven by a
 * ResourceManagerPresenter. onInitView colours the refresh spinner, gives the list a linear layout
 * manager and attaches the adapter. onInitListener registers this fragment as the refresh
 * listener, and initData starts the presenter. The presenter's result type is Void, so successView
 * carries no payload, and most status callbacks and onRefresh do nothing.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.resouce;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.InjectView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.resource.ResourceManagerPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.resouce.ResourceDownloadAdapter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.DefaultFragment;

public class ResourceDownloadFragment extends DefaultFragment<Void, ResourceManagerPresenter>
        implements IDefaultResultView<Void, ResourceManagerPresenter>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in onInitView; successView depends on it existing.
     */
    private ResourceDownloadAdapter downloadAdapter;
    @InjectView(R.id.rv_resource)
    RecyclerView rvResource;
    @InjectView(R.id.srl_resource)
    SwipeRefreshLayout srlResource;

    @Override
    public void startView() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void successView(Void data) {
        // A Void result has no value to forward, so the adapter receives null.
        downloadAdapter.setData(null);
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
        srlResource.setOnRefreshListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mvp_resouce_download;
    }

    @Override
    public void onInitView() {
        // The refresh spinner cycles through these three colours while it is shown.
        srlResource.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_light,
                android.R.color.holo_red_light);
        // A RecyclerView lays out no items without a layout manager; LinearLayoutManager defaults
        // to a vertical list.
        rvResource.setLayoutManager(new LinearLayoutManager(getActivity()));
        downloadAdapter = new ResourceDownloadAdapter(this);
        rvResource.setAdapter(downloadAdapter);
    }

    @Override
    protected void initData() {
        // Starts the presenter's work; its outcome comes back through the view callbacks above.
        presenter.start();
    }

    @Override
    protected ResourceManagerPresenter createPresenter() {
        return new ResourceManagerPresenter(this);
    }

    @Override
    public void onRefresh() {

    }

}
