/*
 * Lists the user's service demands in a paged pull-to-refresh list and opens NewAddNeedActivity to
 * add a demand or show one. Each fetch goes through getServerNeedList, which moves the shared
 * paramInfo offset and passes it to ARSchemeModel. The model answers through the IResultView
 * callbacks, where successView shows an empty state, replaces the list or appends a page,
 * according to the isMore flag set before the request. Errors show a failure view whose button
 * retries from the first row. Intents carrying the list action trigger a fresh fetch, and a
 * stay-time statistic runs from onCreate to onDestroy.
 */
package com.obbefen.arleague.arshow.ui.activity.serviceneed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.addneed.ServiceNeedAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.beans.serviceneed.FindDemand;
import com.obbefen.arleague.arshow.beans.serviceneed.FindDemand.FindDemandChlid;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.arprogramme.ARSchemeConstant;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.arscheme.ARSchemeModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.CommonActivity;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowPaddingMarginUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceNeedActivity extends CommonActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, IResultView<ArshowBeans> {

    /**
     * Mode of the request in flight: true for a pull-up page, false for a reload from offset zero;
     * hasNeed reads it when the response arrives, so it is set before the model call.
     */
    private boolean isMore;
    private View view_loading;
    private RelativeLayout v_networking_fail;
    private Button bt_networking_fail;
    private TextView tv_addneed;
    private RelativeLayout rl_addneed;
    private LinearLayout ll_addneed_after;
    private PullToRefreshListView ptr_lv_myneed;
    public ServiceNeedAdapter adapter;
    /**
     * Rows currently shown; a reload replaces it with the response's own list, and later pages are
     * appended to that list in place.
     */
    private List<FindDemandChlid> findDemandList = new ArrayList<>();

    /**
     * Paging state shared by every request: start is the row offset, moved by limit on each
     * pull-up, and aid is copied from the signed-in account when there is one.
     */
    ParamInfo paramInfo = new ParamInfo();
    private boolean isRequestServer;
    private View ll_activity_serviceneed;
    /**
     * Built with this activity as its result view, so responses come back through successView,
     * errorView and finishView.
     */
    private final ARSchemeModel arSchemeModel = new ARSchemeModel(this);
    private StatisticsUIRemain statisticsUIRemain;

    public ServiceNeedActivity() {
        super(R.layout.activity_serviceneed);
    }

    // ###############监听#################
    private void initServiceNeedListener() {
        tv_addneed.setOnClickListener(this);
        bt_networking_fail.setOnClickListener(this);

        ptr_lv_myneed.setOnItemClickListener(this);// item监听

        // Pull-down reloads from the first row; pull-up asks for the next page.
        ptr_lv_myneed.setOnRefreshListener(new OnRefreshListener2<ListView>() {// 刷新监听

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        getServerNeedList(false);// 获取服务需求
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        getServerNeedList(true);// 获取服务需求
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is stored first so that initIntent reads its action rather than the one
        // the activity was started with.
        setIntent(intent);
        super.onNewIntent(intent);
        initIntent();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Start time of the stay-time statistic; onDestroy fills in the end and the duration and
        // saves it.
        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.AR_NEED_ACTIVITY;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the current intent carries the list action, the refresh is left to initIntent, so
        // the same page is not requested twice.
        if (!ARSchemeConstant.INTO_SERVERNEEDDLIST_ACTIONCODE.equals(getIntentAction())) {
            getServerNeedList(false);
        }
        // 启动activity的时候，这里使用一个新的intent来代替当前activity所在的intent
        Intent intent = new Intent();
        // Replacing the intent clears its action, so the next restart without a new intent reloads
        // the list.
        setIntent(intent);
    }

    private String getIntentAction() {
        return getIntent().getAction();
    }

    private void initIntent() {
        if (ARSchemeConstant.INTO_SERVERNEEDDLIST_ACTIONCODE.equals(getIntentAction())) {
            getServerNeedList(false);// 获取服务需求
        }
    }

    @Override
    protected void initData() {
        initTitleRightView();
        // Views must be found before listeners are attached and before the first fetch changes
        // their visibility.
        initServiceNeedView();// 初始化需求
        initServiceNeedListener();
        getServerNeedList(false);// 获取服务需求
    }

    /**
     * 标题栏右边View
     */
    private void initTitleRightView() {
        tv_title.setText(R.string.title_service_need);
        tv_more.setText("");
        tv_more.setVisibility(View.VISIBLE);
        // setCompoundDrawablesRelativeWithIntrinsicBounds exists only from API 17; below that the
        // drawable needs bounds set by hand, because setCompoundDrawables uses whatever bounds it
        // already has.
        if (Build.VERSION.SDK_INT < 17) {
            Drawable drawable = getResources().getDrawable(R.drawable.new_addneed);
            drawable.setBounds(ARSchemeConstant.INT_ZERO, ARSchemeConstant.INT_ZERO, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv_more.setCompoundDrawables(drawable, null, null, null);
        } else {
            tv_more.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.new_addneed,
                    ARSchemeConstant.INT_ZERO, ARSchemeConstant.INT_ZERO, ARSchemeConstant.INT_ZERO);
        }
        ArshowPaddingMarginUtil.setRightMarginForRight(tv_more, ArshowContextUtil.dp2px(20.0F));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_addneed:
            // The add text and the title-bar icon both open the add screen with no action, unlike
            // item clicks, which open it in detail mode.
            case R.id.tv_more:
                Intent intent = new Intent(this, NewAddNeedActivity.class);
                startActivity(intent);
                StatisticsModel.saveNumberEvent(StatisticsEventID.AR_ADD_NEED, this);
                break;
            case R.id.bt_networking_fail:
                // Retry restarts paging from offset zero.
                getServerNeedList(false);// 获取服务需求
                break;
        }
    }

    /**
     * 获取服务需求
     */
    public void getServerNeedList(boolean isMore) {
        this.isMore = isMore;
        // The empty-state layout is hidden while loading; operateServerNeedList shows it again if
        // the first page comes back empty.
        rl_addneed.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);
        if (ArshowApp.app.getAccount() != null) {
            paramInfo.aid = ArshowApp.app.getAccount().aid;
        }
        if (!isMore) {
            paramInfo.start = ARSchemeConstant.INT_ZERO;
        } else {
            // Example: with limit 10 and start 20, a pull-up asks for rows from 30.
            paramInfo.start += paramInfo.limit;
        }
        arSchemeModel.getServerRequirementList(paramInfo);// 获取服务需求数据
    }

    /**
     * 网络连接失败界面
     */
    private void showConnectFail() {
        view_loading.setVisibility(View.GONE);
        v_networking_fail.setVisibility(View.VISIBLE);// 网络没有连接
        rl_addneed.setVisibility(View.GONE);
        ll_addneed_after.setVisibility(View.GONE);
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has been clicked.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need to access the data associated with the selected
     * item.
     *
     * @param parent The AdapterView where the click happened.
     * @param view The view within the AdapterView that was clicked (this will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is taken through the parent's lookup rather than by indexing findDemandList,
        // which keeps the position matched to the row even if the list has header rows.
        FindDemandChlid findDemandChlid = (FindDemandChlid) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, NewAddNeedActivity.class);
        intent.setAction(ARSchemeConstant.INTO_SERVERNEEDDETIL_ACTIONCODE);
        intent.putExtra(ARSchemeConstant.INTO_SERVERNEEDDETIL_DATAKEY_DID, findDemandChlid.did);
        startActivity(intent);
    }

    /**
     * 初始化需求界面
     */
    private void initServiceNeedView() {
        // Root layout handed to the adapter for its popup window; serverNeedNoloadMore checks it
        // for null before use.
        ll_activity_serviceneed = findViewById(R.id.ll_activity_serviceneed);// 整个页面布局
        tv_addneed = (TextView) findViewById(R.id.tv_addneed);
        ptr_lv_myneed = (PullToRefreshListView) findViewById(R.id.ptr_lv_myneed);
        ll_addneed_after = (LinearLayout) findViewById(R.id.ll_addneed_after);

        rl_addneed = (RelativeLayout) findViewById(R.id.rl_addneed);// 还没有发布需求的情况 --用户体验
        view_loading = findViewById(R.id.view_loading);// 加载中。。。
        v_networking_fail = (RelativeLayout) findViewById(R.id.v_networking_fail);
        // The retry button is looked up inside the failure view.
        bt_networking_fail = (Button) v_networking_fail.findViewById(R.id.bt_networking_fail);
    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans data) {
        // Hiding the failure view here clears it after a successful retry.
        v_networking_fail.setVisibility(View.GONE);
        view_loading.setVisibility(View.GONE);
        operateServerNeedList(data);
    }

    /**
     * 没有需求的处理 --用户体验
     */
    private void noneNeed() {
        rl_addneed.setVisibility(View.VISIBLE);
        ll_addneed_after.setVisibility(View.GONE);
    }

    private void hasNeed(FindDemand findDemand) {
        if (isMore) {
            serverNeedloadMore(findDemand);
        } else {
            serverNeedNoloadMore(findDemand);
        }
    }

    /**
     * 显示下拉刷新后的数据
     * 
     * @param findDemand 数据
     */
    private void serverNeedNoloadMore(FindDemand findDemand) {
        // The response's list itself becomes the backing list, so later pages are appended to it.
        findDemandList = findDemand.biz;
        ll_addneed_after.setVisibility(View.VISIBLE);
        rl_addneed.setVisibility(View.GONE);
        // A new adapter is built on each reload; its popup parameters are set only when the root
        // layout was found.
        adapter = new ServiceNeedAdapter(null, findDemandList);
        if (ll_activity_serviceneed != null) {
            adapter.setPPWParameters(this, ll_activity_serviceneed);// 设置popuWindow所用参数
        }
        ptr_lv_myneed.setAdapter(adapter);
        adapter.setData(findDemandList);
    }

    /**
     * 上拉加载
     * 
     * @param findDemand 数据
     */
    private void serverNeedloadMore(FindDemand findDemand) {
        // Example: with 23 rows loaded and limit 10, start becomes 13, so the next pull-up adds 10
        // and asks from row 23.
        if (findDemand.biz.size() == ARSchemeConstant.INT_ZERO) {
            // An empty page sets the offset one page behind the number of items already loaded, so
            // the next pull-up starts right after them, and the list is left as it is.
            paramInfo.start = findDemandList.size() - paramInfo.limit;
            ArshowContextUtil.toast(getString(R.string.no_data));
        } else {
            List<FindDemandChlid> biz = findDemand.biz;// 新加的数据
            findDemandList.addAll(biz);// 老数据加上新数据
            adapter.setData(findDemandList);
        }
    }

    /**
     * 处理获取到的服务需求
     */
    private void operateServerNeedList(ArshowBeans data) {
        FindDemand findDemand = (FindDemand) data;
        // 下拉刷新/上拉加载/客户端恢复状态 都需要判断是否需要显示 已申请或 未申请界面
        if (paramInfo.start == ARSchemeConstant.INT_ZERO && findDemand.biz.size() == ARSchemeConstant.INT_ZERO) {
            noneNeed();
        } else {
            hasNeed(findDemand);
        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String throwable) {

        ArshowContextUtil.toast(R.string.no_network);
        isRequestServer = false;
        showConnectFail();// 网络连接失败
    }

    @Override
    public void finishView() {
        // Stops the pull-to-refresh indicator once the model reports the request finished.
        ptr_lv_myneed.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        // The duration is stored as text: the interval integer-divided by 1000, so 65432 becomes
        // "65".
        statisticsUIRemain.duration = ""
                + ArshowDateUtil.intervalTime(statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000L;
        StatisticsModel.saveNumberEvent(statisticsUIRemain, this);
    }
}
