/*
 * Drives the gift store screen: a rolling image carousel, a two-column gift grid inside a
 * pull-to-refresh scroll view, a points balance label, and rows that open other screens.
 * StoreProduct loads the carousel and the gift pages, then reports back through startView,
 * successView, emptyView, errorView and finishView. Those callbacks fill the carousel or the grid
 * and clear the isRefresh flag. limitInfo.start carries the paging offset between loads. The
 * hidden flag, the lifecycle callbacks and a broadcast receiver keep carousel rolling and the
 * balance label in step with visibility and account changes.
 */
package com.obbefen.arleague.arshow.ui.fragment.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.ads.ADWallGuideInfo;
import com.obbefen.arleague.arshow.beans.gift.GiftInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.constants.PageSchemeConstant;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.inter.OnJump;
import com.obbefen.arleague.arshow.mvp.model.product.StoreProduct;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.mvp.view.adapter.store.StoreAdapter;
import com.obbefen.arleague.arshow.mvp.view.widget.OnRecyclerViewItemClickListener;
import com.obbefen.arleague.arshow.ui.activity.ExerciseActivity;
import com.obbefen.arleague.arshow.ui.activity.SignActivity;
import com.obbefen.arleague.arshow.ui.activity.gift.GiftDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.gift.GiftRuleActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.activity.order.MyOrderActivity;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowActivityUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.utils.IntegralUtils;
import com.obbefen.arleague.arshow.view.FullyGridLayoutManager;
import com.obbefen.arleague.arshow.view.ShufflingFigureView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 礼品主界面
 */
public class IntegralFragment extends BaseFragment implements View.OnTouchListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,
        PullToRefreshBase.OnPullEventListener<ScrollView>, View.OnClickListener, IResultView<ArshowBeans>, OnRecyclerViewItemClickListener<GiftInfo.Gift> {

    /**
     * True between startView and finishView. While it is set, both pull handlers ignore gestures,
     * so a pull does not start a second load.
     */
    private boolean isRefresh;
    /**
     * Chooses how successView merges a gift page: true (pull-up) appends to giftList, and false
     * (initial load or pull-down) replaces it.
     */
    private boolean isMore;
    @InjectView(R.id.sfv_gift)
    ShufflingFigureView sfvGift;
    @InjectView(R.id.ll_me_integral)
    LinearLayout llMeIntegral;
    @InjectView(R.id.ll_exchangeHistory)
    LinearLayout llExchangeHistory;
    @InjectView(R.id.ll_exchangeRule)
    LinearLayout llExchangeRule;
    @InjectView(R.id.rv_integral)
    RecyclerView rvIntegral;
    @InjectView(R.id.ptrsv_gift)
    PullToRefreshScrollView ptrsvGift;
    @InjectView(R.id.iv_backToTop)
    ImageView ivBackToTop;
    @InjectView(R.id.tv_exchangeGift)
    public TextView tvExchangeGift;
    private StoreAdapter storeAdapter;
    private StoreProduct storeProduct;
    private List<GiftInfo.Gift> giftList = new ArrayList<>();
    /**
     * imageSparse and esids map each carousel position to its image path and to its scheme.
     * onClick reads esids at the carousel's current position.
     */
    private SparseArray<String> imageSparse;
    private SparseArray<String> esids;
    /**
     * Holds the last carousel payload. It stays null until the first non-GiftInfo success, and
     * onClick skips navigation while it is null or empty.
     */
    private ADWallGuideInfo giftCarouselInfo;

    /**
     * Mirrors onHiddenChanged, so onResume does not restart rolling and errorView does not toast
     * while the fragment is hidden. It starts as false.
     */
    private boolean hidden;
    private String activityname;
    public final static String SHOP_LOTTERY = "shop_lottery";
    public final static String SATURDAY_GRABSHOP = "shop_snap"; // 周六了抢购页面
    public static final String TYPE = "2";
    /**
     * main and ar are passed as the last two arguments when a type-"2" carousel item is routed
     * through PageSchemeConstant.
     */
    private String main = "main";
    private String ar = "ar";
    /**
     * Paging request whose start field is the offset of the next gift page. For example, after two
     * pages of 10 it holds 20, and a pull-down sets it back to 0.
     */
    private ParamInfo limitInfo = new ParamInfo();
    ScrollView sv_refresh;

    @Override
    public void initView() {
        // sv_refresh is assigned here and used by initProperty, initListener and onClick, so those
        // depend on this running first.
        sv_refresh = ptrsvGift.getRefreshableView();
        sfvGift.setOnClickListener(this);
        // The rolling interval is set, but rolling stays off here. onResume and onHiddenChanged
        // switch it on only when the fragment is visible.
        sfvGift.setRollTime(2500);
        sfvGift.setIsRoll(false);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 2);
        manager.setOrientation(FullyGridLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        rvIntegral.setLayoutManager(manager);
        // The adapter receives this fragment, and its item click listener is attached later in
        // initListener.
        storeAdapter = new StoreAdapter(this);
        rvIntegral.setAdapter(storeAdapter);
    }


    @Override
    protected void initProperty() {
        sv_refresh.smoothScrollTo(0, 0);
        // Makes the carousel half as tall as the screen is wide; a 1080-pixel-wide screen gives a
        // 540-pixel banner.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ArshowActivityUtil.getScreenWidth(getActivity()) / 2);
        sfvGift.setLayoutParams(lp);
        setFragmentTitle(getString(R.string.title_gift));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_integral;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Scrolls to the top and hides the button itself. onTouch and onPullEvent show it
            // again once the page moves away from the top.
            case R.id.iv_backToTop:
                sv_refresh.smoothScrollTo(0, 0);
                v.setVisibility(View.GONE);
                break;
            case R.id.sfv_gift:
                // The current index picks the matching entry in giftCarouselInfo.biz and esids,
                // which successView filled in the same order.
                int pos = sfvGift.getCurrentItem();
                if (giftCarouselInfo != null && giftCarouselInfo.biz.size() > 0) {
                    // Type "0" opens gift detail, passing the scheme stored in esids as the
                    // sellingID extra. Request code 100 makes onActivityResult refresh the balance
                    // on return.
                    if (giftCarouselInfo.biz.get(pos).type.equals("0")) {
                        Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                        intent.putExtra("sellingID", esids.get(pos));
                        startActivityForResult(intent, 100);
                        activityname = getString(R.string.detail);
                    } else if (giftCarouselInfo.biz.get(pos).type.equals("1")) {// 跳转到运动
                        // Type "1" passes the item's scheme as pagePath to ExerciseActivity.
                        Intent i = new Intent(activity, ExerciseActivity.class);
                        i.putExtra("pagePath", giftCarouselInfo.biz.get(pos).scheme);
                        startActivity(i);
                        activityname = getString(R.string.exercise);
                    } else if (TYPE.equals(giftCarouselInfo.biz.get(pos).type)) {
                        activityname = getString(R.string.ad);
                        if (!TextUtils.isEmpty(giftCarouselInfo.biz.get(pos).scheme)) {
                            PageSchemeConstant pageSchemeConstant = new PageSchemeConstant((OnJump) getActivity());
                            pageSchemeConstant.change(giftCarouselInfo.biz.get(pos), main, ar);
                        }
                    }
                }
                // Logged for every carousel tap, including one with no data or an unmatched type,
                // in which case activityname is null. The field is cleared afterwards so a later
                // tap cannot reuse the previous label.
                YouMengStatistic.statisticsButton(getString(R.string.activity_name), activityname,
                        YouMengStatistic.INTEGRAL_AD_WALL, getActivity());
                activityname = null;
                StatisticsModel.saveNumberEvent(StatisticsEventID.STORE_ADSWALL, getActivity());
                break;
            case R.id.ll_me_integral:
                StatisticsModel.saveNumberEvent(StatisticsEventID.STORE_MY_INTEGRAL, getActivity());
                // Signed-in users go to SignActivity and others to AccountActivity. Either way the
                // tap is counted before the navigation and logged after it.
                if (ArshowApp.app.getAccount() != null) {
                    startActivity(new Intent(activity, SignActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                }
                YouMengStatistic.statisticsButton(getString(R.string.button_name), getString(R.string.my_integral),
                        YouMengStatistic.INTEGRAL_BUTTON, getActivity());
                break;
            case R.id.ll_exchangeHistory:
                StatisticsModel.saveNumberEvent(StatisticsEventID.STORE_MY_ORDER, getActivity());
                YouMengStatistic.statisticsButton(getString(R.string.button_name), getString(R.string.my_order), YouMengStatistic.INTEGRAL_BUTTON, getActivity());
                // Both statistics calls run before this check, so the tap is recorded either way.
                // Without an account, login opens for result and the method returns without
                // starting MyOrderActivity.
                if (ArshowApp.app.getAccount() == null) {
                    startActivityForResult(new Intent(getActivity(), AccountActivity.class), 100);
                    return;
                }
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.ll_exchangeRule:
                StatisticsModel.saveNumberEvent(StatisticsEventID.STORE_HELP, getActivity());
                startActivity(new Intent(activity, GiftRuleActivity.class));
                YouMengStatistic.statisticsButton(getString(R.string.button_name), getString(R.string.help), YouMengStatistic.INTEGRAL_BUTTON, getActivity());
                break;

        }
    }


    @Override
    public void initData() {
        // The balance is requested only for a signed-in user. Otherwise the label waits for
        // onHiddenChanged to set it.
        if (ArshowApp.app.getAccount() != null) {
            IntegralUtils.getIntegralUtils(tvExchangeGift);
        }
        storeProduct = new StoreProduct(this);
        // Starts the carousel load and the first gift page. Because isMore is false and start is
        // 0, that page replaces the empty giftList.
        storeProduct.shuffling();
        storeProduct.loadData(limitInfo);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("luckdraw");
        // Balance updates arrive as "luckdraw" broadcasts. The receiver is unregistered in
        // onDestroy.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void initListener() {
        ivBackToTop.setOnClickListener(this);
        // Touches on the inner scroll view, not on the wrapper, drive the back-to-top button
        // through onTouch.
        sv_refresh.setOnTouchListener(this);
        llExchangeHistory.setOnClickListener(this);
        llExchangeRule.setOnClickListener(this);
        ptrsvGift.setOnRefreshListener(this);
        ptrsvGift.setOnPullEventListener(this);
        llMeIntegral.setOnClickListener(this);
        storeAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rolling resumes only when the fragment is not hidden, while onPause always stops it.
        if (!hidden) {
            sfvGift.setIsRoll(true);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        sfvGift.setIsRoll(false);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lift is checked, reading the scroll view's final offset. Returning false
        // leaves the touch to the scroll view.
        if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            if (v.getScrollY() == 0) {
                ivBackToTop.setVisibility(View.GONE);
            } else {
                ivBackToTop.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    @Override
    public String getFragmentTitle() {
        return fragmentTitle;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // At the top edge the back-to-top button hides, and at the bottom edge it shows. In
        // between it is left as it is.
        if (ptrsvGift.isReadyForPullStart()) {
            ivBackToTop.setVisibility(View.GONE);
        } else if (ptrsvGift.isReadyForPullEnd()) {
            ivBackToTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // When no load is running, this refreshes the balance and the carousel and reloads gifts
        // from offset 0. isMore is false, so successView replaces the list.
        if (!isRefresh) {
            if (ArshowApp.app.getAccount() != null) {
                IntegralUtils.getIntegralUtils(tvExchangeGift);
            }
            storeProduct.shuffling();
            isMore = false;
            limitInfo.start =0;
            storeProduct.loadData(limitInfo);
            StatisticsModel.saveNumberEvent(StatisticsEventID.STORE_PULL_DOWN_REFRESH, getActivity());
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Requests the next page at the offset left by the last success, and isMore true makes
        // successView append it.
        if (!isRefresh) {
            isMore = true;
            storeProduct.loadData(limitInfo);
            StatisticsModel.saveNumberEvent(StatisticsEventID.STORE_PULL_UPLOAD, getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including request code 100 from detail or login, refreshes the label from
        // the account's eth5 value when an account exists.
        if (ArshowApp.app.getAccount() != null) {
            tvExchangeGift.setText(ArshowApp.app.getAccount().eth5+"");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The flag is stored before the superclass call so onResume and errorView see it. The
        // label shows "0" when there is no account.
        sfvGift.setIsRoll(!hidden);
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
        tvExchangeGift.setText(ArshowApp.app.getAccount() == null ? "0" : ArshowApp.app.getAccount().eth5+"");
    }

    @Override
    public void onDestroy() {
        // The inherited name and eventID are assigned, and the receiver registered in initData is
        // released, before the superclass teardown runs.
        name = "AR方案";
        eventID = "android_IntegralFragment";
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


    @Override
    public void startView() {
        // Marks a load as running until finishView clears it.
        isRefresh = true;
    }

    @Override
    public void successView(ArshowBeans data) {
        // A GiftInfo is a gift page. Anything else is treated as carousel data and cast to
        // ADWallGuideInfo.
        if (data instanceof GiftInfo) {
            if (isMore) {
                giftList.addAll(data.biz);
            } else {
                // On replace, giftList becomes data.biz itself, so a later append adds to that
                // same list.
                giftList = data.biz;
            }
            storeAdapter.setData(giftList);
            // The next offset equals the number of items shown: 10 after a first page of 10, then
            // 20 after one pull-up of 10 more.
            limitInfo.start = giftList.size();
        } else {
            giftCarouselInfo = (ADWallGuideInfo) data;
            imageSparse = new SparseArray<>();
            esids = new SparseArray<>();
            String[] imagePath;
            // Positions 0 to n-1 in both sparse arrays and in imagePath match carousel positions,
            // which onClick relies on.
            for (int i = 0; i < giftCarouselInfo.biz.size(); i++) {
                esids.put(i, giftCarouselInfo.biz.get(i).scheme);
                imageSparse.put(i, giftCarouselInfo.biz.get(i).imgPath);
            }
            imagePath = new String[giftCarouselInfo.biz.size()];
            for (int i = 0; i < giftCarouselInfo.biz.size(); i++) {
                imagePath[i] = giftCarouselInfo.biz.get(i).imgPath;
            }
            sfvGift.initData(imagePath);
        }
    }

    @Override
    public void emptyView() {
        // Shown on the base class's convertView whenever the model reports no data.
        Snackbar.make(convertView, R.string.refresh_nomore_data, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void errorView(String throwable) {
        // Network errors toast only while the fragment is visible.
        if (!hidden) {
            ArshowContextUtil.toast(getString(R.string.no_network));
        }

    }

    @Override
    public void finishView() {
        isRefresh = false;
        // Ends the pull indicator and scrolls the wrapper back to its origin.
        ptrsvGift.onRefreshComplete();
        ptrsvGift.scrollTo(0, 0);
    }

    @Override
    public void onItemClick(View view, GiftInfo.Gift data) {
        Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
        // The gift's own sellingID goes to the detail screen. Request code 100 lets
        // onActivityResult refresh the balance afterwards.
        intent.putExtra("sellingID", data.sellingID);
        startActivityForResult(intent, 100);
        YouMengStatistic.statisticsButton(getString(R.string.goods_name), data.name, YouMengStatistic.INTEGRAL_GOODS_ITEM, getActivity());
        StatisticsModel.saveNumberEvent(StatisticsEventID.STORE_GOODS_ITEM, getActivity());
    }

    /**
     * Sets the balance label from the current account on each "luckdraw" broadcast received while
     * registered.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tvExchangeGift.setText(ArshowApp.app.getAccount().eth5+"");
        }
    };
}
