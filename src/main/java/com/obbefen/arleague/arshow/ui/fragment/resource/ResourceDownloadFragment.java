/*
 * Shows the resource download list and records how long the screen stays open. initData stores a
 * start time, creates a ResourceModel with this fragment as its result view and asks it for
 * download tasks. The IResultView callbacks then fill the RecyclerView adapter or show an empty
 * panel, whose button opens RankActivity. A swipe refresh, or a result code of 200 from
 * RankActivity, asks the model again. onDestroy saves the elapsed time as a statistics event, and
 * the root view handles the back key itself.
 */
package com.obbefen.arleague.arshow.ui.fragment.resource;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.mvp.model.resource.ResourceModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.mvp.view.adapter.market.resource.ResourceDownloadAdapter;
import com.obbefen.arleague.arshow.ui.activity.home.rank.RankActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

import java.util.List;

public class ResourceDownloadFragment extends CommonFragment implements IResultView<List<RankListInfo.RankListChildInfo>>, SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.rv_resource)
    RecyclerView rvResource;
    @InjectView(R.id.btn_gotRank)
    Button btnGotRank;
    @InjectView(R.id.ll_goneRank)
    LinearLayout llGoneRank;
    /**
     * Created in startView, and successView and emptyView both use it, so startView has to run
     * before either of them.
     */
    private ResourceDownloadAdapter adapter;
    private StatisticsUIRemain statisticsUIRemain;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mvp_resouce_download;
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        tv_title.setText(R.string.resource_manager);
        tv_more.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        statisticsUIRemain = new StatisticsUIRemain();
        // The start time is kept until onDestroy, which uses the difference to save the screen's
        // duration.
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.HOME_BOX_DOWN_ACTIVITY;
        (resourceModel = new ResourceModel(this)).getDownloadTasks();
    }

    /**
     * Set in initData, and onActivityResult and onRefresh both call it, so both rely on initData
     * having run first.
     */
    private ResourceModel resourceModel;

    @Override
    protected void initListener() {
        super.initListener();
        btnGotRank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_gotRank:
                // onActivityResult does not check request code 100; only the result code decides
                // whether the list reloads.
                startActivityForResult(new Intent(getActivity(), RankActivity.class), 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancelled return, leaves the list as it is.
        if (resultCode == 200) {
            resourceModel.getDownloadTasks();
        }
    }

    @Override
    public void startView() {
        adapter = new ResourceDownloadAdapter(this);
        rvResource.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvResource.setAdapter(adapter);
    }

    @Override
    public void successView(List<RankListInfo.RankListChildInfo> obj) {
        // Hiding the empty panel here undoes an earlier showEmptyView when a later load finds
        // tasks.
        adapter.setData(obj);
        llGoneRank.setVisibility(View.GONE);
    }

    @Override
    public void emptyView() {
        adapter.setData(null);
        showEmptyView();
    }

    @Override
    public void errorView(String msg) {

    }

    @Override
    public void finishView() {

    }

    public void showEmptyView() {
        // The panel stays visible until a later successView hides it.
        llGoneRank.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        resourceModel.getDownloadTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rows' models stop getting download events once their views are gone, as in
        // ResourceLocalFragment.onDestroy.
        SingleDownloadManager.getImpl().clearUpdater();
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        // Duration is the interval between overTime and starTime divided by 1000, stored as a
        // string; statisticsUIRemain is created in initData, so that must have run.
        statisticsUIRemain.duration = (ArshowDateUtil.intervalTime(statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000) + "";
        StatisticsModel.saveNumberEvent(statisticsUIRemain, getActivity());
    }

    /**
     * 监听返回键的点击事件
     *
     */
    @Override
    protected void initView() {
        super.initView();
        // The root view has to be focusable in touch mode and hold focus, or its key listener
        // never gets the back key. It is convertView here: getView() is set only after
        // onCreateView, which runs initView.
        convertView.setFocusableInTouchMode(true);
        convertView.requestFocus();
        convertView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // flag is the return value: true consumes the event and false lets it pass on.
                boolean flag = true;
                // Only the key-up half of a back press calls onBackPressed, so one press calls it
                // once; every key-down, back included, returns false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            getActivity().onBackPressed();
                            break;
                        default:
                            flag = false;
                    }
                } else {
                    flag = false;
                }
                return flag;
            }
        });
    }
}
