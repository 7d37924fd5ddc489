/*
 * Shows a paged list of crazy-play items, with pull-to-refresh and load-more on scroll.
 * VirtualProduct, set to CRAZY mode, loads pages with limitInfo and reports back through the
 * IResultView callbacks. startView builds the adapters, successView replaces or appends items
 * depending on isMore, and the empty, error and finish callbacks reset the footer and the refresh
 * indicator. limitInfo.start holds the offset of the next page: it becomes the list size after
 * each success and returns to 0 on refresh. Exchange results coming back in onActivityResult
 * update the matching item, and onDestroy records time on screen as a statistics event.
 */
package com.obbefen.arleague.arshow.ui.fragment.home.crazy;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.crazy.CrazyParamInfo;
import com.obbefen.arleague.arshow.beans.crazy.CrazyPlayInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.common.enums.VirtualEnum;
import com.obbefen.arleague.arshow.mvp.model.product.VirtualProduct;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.adapter.home.CrazyRecyclerAdapter;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.view.recycler.EndlessRecyclerOnScrollListener;
import com.obbefen.arleague.arshow.view.recycler.HeaderAndFooterRecyclerViewAdapter;
import com.obbefen.arleague.arshow.view.recycler.LoadingFooter;
import com.obbefen.arleague.arshow.view.recycler.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

public class CrazyFragment extends CommonFragment implements AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IResultView<ArshowBeans> {

    /**
     * The backing list handed to crazyAdapter. On a fresh load successView swaps in the response's
     * own list, then passes it to the adapter with setData.
     */
    private List<CrazyPlayInfo.CrazyPlayChildInfo> crazyPlayChildInfos = new ArrayList<>();
    private RecyclerView rv_crazy;
    private HeaderAndFooterRecyclerViewAdapter viewAdapter;
    private StatisticsUIRemain statisticsUIRemain;
    /**
     * True when the scroll listener started the load, false for the first load and for refresh.
     * successView reads it to choose between append and replace.
     */
    private boolean isMore;
    /**
     * The latest page response. Its total is the upper bound for paging in the scroll listener.
     */
    private CrazyPlayInfo crazyPlayInfo;
    private CrazyRecyclerAdapter crazyAdapter;
    private VirtualProduct virtualProduct;
    private SwipeRefreshLayout srl_crazy;
    /**
     * One parameter object is reused for every load. initData sets aid once, and start moves
     * forward with each page.
     */
    private CrazyParamInfo limitInfo = new CrazyParamInfo();

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // The swipe indicator is cleared so that a next-page load shows progress only in the
            // footer.
            srl_crazy.setRefreshing(false);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rv_crazy);
            // If a page request is already pending, this scroll is ignored so the same offset is
            // not requested twice.
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            // Example: 20 items loaded and total 35 gives start 20 < 35, so the page from offset
            // 20 is requested. After 35 items are loaded, start 35 is not below 35 and the footer
            // shows TheEnd.
            if (limitInfo.start < crazyPlayInfo.total) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(getActivity(), rv_crazy, 12, LoadingFooter.State.Loading, null);
                isMore = true;
                virtualProduct.loadData(limitInfo);
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(getActivity(), rv_crazy, 12, LoadingFooter.State
                        .TheEnd, null);
            }
        }
    };

    public CrazyFragment() {
        super("疯玩");
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_crazy;
    }

    @Override
    public String getFragmentTitle() {
        return fragmentTitle;
    }

    @Override
    public void initData() {
        // 获取数据
        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        // With no signed-in account, the request is sent with an empty aid.
        String aid = "";
        if (ArshowApp.app.getAccount() != null)
            aid = ArshowApp.app.getAccount().aid;
        limitInfo.aid = aid;
        // 虚拟产品
        virtualProduct = new VirtualProduct(this);
        virtualProduct.setVirtualEnum(VirtualEnum.CRAZY);
        // First load; isMore is still false, so successView replaces the list.
        virtualProduct.loadData(limitInfo);
    }

    @Override
    public void initView() {
        super.initView();
        rv_crazy = (RecyclerView) convertView.findViewById(R.id.rv_crazy);
        srl_crazy = (SwipeRefreshLayout) convertView.findViewById(R.id.srl_crazy);
    }

    @Override
    protected void initListener() {
        super.initListener();
        rv_crazy.addOnScrollListener(mOnScrollListener);
        srl_crazy.setOnRefreshListener(this);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment's arguments must be set. If "obbefen" is "guide", back opens
                // MainActivity. Otherwise the activity gets result code 100 and goes back.
                String obbefen = getArguments().getString("obbefen");
                if ("guide".equals(obbefen)) {
                    startActivity(new Intent(ArshowApp.app, MainActivity.class));
                } else {
                    getActivity().setResult(100);
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        tv_more.setVisibility(View.GONE);
        setFragmentTitle(getString(R.string.title_crazy));
        tv_title.setText(fragmentTitle);
        rv_crazy.setLayoutManager(new LinearLayoutManager(getActivity()));
        srl_crazy.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_light, android.R.color.holo_orange_light);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the reply from the exchange screen: ExchangeFragment finishes with code 200 and
        // extras cid, state and androidPath. Only the first item whose cid matches is updated in
        // place.
        if (requestCode == 100 && resultCode == 200 && data != null) {
            List<CrazyPlayInfo.CrazyPlayChildInfo> dataList = crazyAdapter.getDataList();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).cid.equals(data.getStringExtra("cid"))) {
                    dataList.get(i).androidPath = data.getStringExtra("androidPath");
                    dataList.get(i).state = data.getIntExtra("state", 0);
                    // The adapter gets the new path and state directly, alongside the edited list
                    // item.
                    crazyAdapter.refreshBackground(data.getStringExtra("androidPath"), data.getIntExtra("state", 0));
                    break;
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        name = "主页疯玩";
        eventID = "android_home_crazyplay";
        // The adapter exists only after startView, so each lifecycle forward to it checks for null
        // first.
        if (crazyAdapter != null)
            crazyAdapter.stop();
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        // The interval between start and end is divided by 1000 and stored as a string. For
        // example, an interval of 65000 is saved as "65".
        statisticsUIRemain.duration = ArshowDateUtil.intervalTime(statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000 + "";
        statisticsUIRemain.eventID = StatisticsEventID.HOEE_CRAZY_ACTICVITY;
        StatisticsModel.saveNumberEvent(statisticsUIRemain, getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (crazyAdapter != null)
            crazyAdapter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (crazyAdapter != null)
            crazyAdapter.resume();
    }

    @Override
    public void onRefresh() {
        // Clearing isMore and the offset makes the next successView replace the list with the
        // first page.
        isMore = false;
        limitInfo.start = 0;
        virtualProduct.loadData(limitInfo);
    }

    @Override
    public void startView() {
        // Posted to the view's queue so that setRefreshing runs after any pending layout of the
        // swipe layout.
        srl_crazy.post(new Runnable() {
            @Override
            public void run() {
                srl_crazy.setRefreshing(true);
            }
        });
        // 初始化适配器
        crazyAdapter = new CrazyRecyclerAdapter(this, crazyPlayChildInfos);
        // The wrapper adapter lets RecyclerViewStateUtils put the loading footer below the items.
        viewAdapter = new HeaderAndFooterRecyclerViewAdapter(crazyAdapter);
        rv_crazy.setAdapter(viewAdapter);
    }

    @Override
    public void successView(ArshowBeans data) {
        // The cast relies on VirtualProduct in CRAZY mode delivering CrazyPlayInfo.
        crazyPlayInfo = ((CrazyPlayInfo) data);
        if (isMore) {
            crazyPlayChildInfos.addAll(data.biz);
        } else {
            // A fresh load adopts the response's list object, so later appends go into that same
            // list.
            crazyPlayChildInfos = data.biz;
        }

        crazyAdapter.setData(crazyPlayChildInfos);
        viewAdapter.notifyDataSetChanged();
        // Example: 20 existing items plus 15 appended gives start 35 for the next request.
        limitInfo.start = crazyPlayChildInfos.size();
        RecyclerViewStateUtils.setFooterViewState(rv_crazy, LoadingFooter.State.Normal);
    }

    @Override
    public void emptyView() {
        // The footer is set back to Normal so that scrolling to the end can try again.
        Snackbar.make(convertView, R.string.no_moredata, Snackbar.LENGTH_SHORT).show();
        RecyclerViewStateUtils.setFooterViewState(rv_crazy, LoadingFooter.State.Normal);
    }

    @Override
    public void errorView(String throwable) {
        Snackbar.make(convertView, R.string.no_network, Snackbar.LENGTH_SHORT).show();
        RecyclerViewStateUtils.setFooterViewState(rv_crazy, LoadingFooter.State.Normal);
    }

    @Override
    public void finishView() {
        // Hides the swipe indicator once the load ends, whatever the outcome.
        srl_crazy.post(new Runnable() {
            @Override
            public void run() {
                srl_crazy.setRefreshing(false);
            }
        });
    }
}
