/*
 * Order-detail screen that puts a MyOrderDetailFragment into fl_my_order_detail and hands it this
 * activity's intent extras. It starts a screen-time record in initView; onDestroy sets the
 * record's end time and duration and saves it as a statistics event.
 */
package com.obbefen.arleague.arshow.ui.activity.order;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.order.MyOrderDetailFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

/**
 * 我的订单-订单详情
 */

public class MyOrderDetailActivity extends BaseFragmentActivity {

    private StatisticsUIRemain statisticsUIRemain;
    public MyOrderDetailActivity() {
        super(R.layout.activity_my_order_detail);
    }

    @Override
    protected void initView() {

        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.ORDER_DETAILS_ACTIVITY;
    }

    @Override
    protected void initData() {
        // The fragment receives whatever extras started this activity; nothing here checks them.
        switchFragment(new MyOrderDetailFragment(), R.id.fl_my_order_detail, getIntent().getExtras());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        // Duration is the intervalTime result divided by 1000, stored as a string.
        statisticsUIRemain.duration = ""+ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,statisticsUIRemain.starTime)/1000;
        StatisticsModel.saveNumberEvent(statisticsUIRemain,this);

    }
}
