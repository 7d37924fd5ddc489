/*
 * Five-tab order screen in which each tab has its own MyOrderPayFragment, created with a status
 * from 0 to 4, and all five share one container. initData removes any fragments the manager
 * already holds and adds the five new ones in a single transaction. It then checks the first radio
 * button. Each tab change recolors the tab texts and indicator bars, logs a switch event, and
 * shows the fragment whose list position equals the checked button's position in the group. A
 * screen-time record started in initData is finished and saved in onDestroy.
 */
package com.obbefen.arleague.arshow.ui.activity.order;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.activity.CommonActivity;
import com.obbefen.arleague.arshow.ui.fragment.order.MyOrderPayFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */

public class MyOrderActivity extends CommonActivity implements RadioGroup.OnCheckedChangeListener {


    /**
     * A child's position in this group is used directly as the index into fragments, so the
     * buttons must appear in the same order as the statuses.
     */
    private RadioGroup rg_order;
    private RadioButton rb_order_all;
    private LinearLayout ll_order_indicator;
    private View v_all, v_pay, v_post, v_receive, v_done;

    private static final int FRAGMENT_COUNT = 5;// 全部0，待支付1，待发货2，待收货3，已完成4
    /**
     * Filled in initData in status order, so fragments.get(i) is the fragment created with status
     * i.
     */
    private List<MyOrderPayFragment> fragments = new ArrayList<>();

    public MyOrderActivity() {
        super(R.layout.activity_my_order);
    }

    /**
     * initData sets the start time and event ID, and onDestroy sets the end time and duration.
     * initData must therefore have run before onDestroy reads this field.
     */
    private StatisticsUIRemain statisticsUIRemain;
    @Override
    protected void initView() {
        super.initView();

        rg_order= (RadioGroup) findViewById(R.id.rg_order);
        rb_order_all= (RadioButton) findViewById(R.id.rb_order_all);
        v_all= findViewById(R.id.v_all);
        v_pay= findViewById(R.id.v_pay);
        v_post= findViewById(R.id.v_post);
        v_receive= findViewById(R.id.v_receive);
        v_done= findViewById(R.id.v_done);
        ll_order_indicator= (LinearLayout) findViewById(R.id.ll_order_indicator);
    }

    @Override
    protected void initListener() {

        super.initListener();

        rg_order.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initProperty() {

        tv_title.setText(R.string.title_my_order);
        tv_more.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.STOP_ORDER_ACTIVITY;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments the manager already holds, such as ones restored after the activity was
        // recreated, are removed in the same transaction. This leaves only the five added below in
        // fl_content.
        for (Fragment restored : fragmentManager.getFragments()) {
            transaction.remove(restored);
        }

        for(int index=0 ; index < FRAGMENT_COUNT ; index++){
            MyOrderPayFragment fragment = new MyOrderPayFragment();
            fragment.setStatus(index);
            fragments.add(fragment);
            transaction.add(R.id.fl_content, fragment);
        }

        // Committed before the radio button is checked, so the hide and show transactions from
        // hideOtherFragment are queued after the adds.
        transaction.commit();

        // Once the listener from initListener is registered, checking this button fires
        // onCheckedChanged, which shows fragment 0 and hides the other four.
        rb_order_all.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb_checked = (RadioButton) group.findViewById(checkedId);
        int index = group.indexOfChild(rb_checked);

        // Sets every tab text to gray and every indicator bar to transparent first; only then does
        // the checked tab get green text and its bar below.
        resetViewBackground(group, checkedId);
        ((RadioButton) group.findViewById(checkedId)).setTextColor(getResources().getColor(R.color.txt_1EBF62));

        StatisticsModel.saveNumberEvent(StatisticsEventID.ORDER_STATE_SWITCH,this);
        // Each case colors and shows the checked tab's bar and makes the other four invisible.
        switch (checkedId) {
            case R.id.rb_order_all:
                v_all.setBackgroundColor(getResources().getColor(R.color.txt_1EBF62));
                v_all.setVisibility(View.VISIBLE);
                v_pay.setVisibility(View.INVISIBLE);
                v_post.setVisibility(View.INVISIBLE);
                v_receive.setVisibility(View.INVISIBLE);
                v_done.setVisibility(View.INVISIBLE);
                break;
            case R.id.rb_order_pay:
                v_pay.setBackgroundColor(getResources().getColor(R.color.txt_1EBF62));
                v_pay.setVisibility(View.VISIBLE);
                v_all.setVisibility(View.INVISIBLE);
                v_post.setVisibility(View.INVISIBLE);
                v_receive.setVisibility(View.INVISIBLE);
                v_done.setVisibility(View.INVISIBLE);
                break;
            case R.id.rb_order_post:
                v_post.setBackgroundColor(getResources().getColor(R.color.txt_1EBF62));
                v_post.setVisibility(View.VISIBLE);
                v_pay.setVisibility(View.INVISIBLE);
                v_all.setVisibility(View.INVISIBLE);
                v_receive.setVisibility(View.INVISIBLE);
                v_done.setVisibility(View.INVISIBLE);
                break;
            case R.id.rb_order_receive:
                v_receive.setBackgroundColor(getResources().getColor(R.color.txt_1EBF62));
                v_post.setVisibility(View.INVISIBLE);
                v_pay.setVisibility(View.INVISIBLE);
                v_all.setVisibility(View.INVISIBLE);
                v_receive.setVisibility(View.VISIBLE);
                v_done.setVisibility(View.INVISIBLE);
                break;
            case R.id.rb_order_done:
                v_post.setVisibility(View.INVISIBLE);
                v_pay.setVisibility(View.INVISIBLE);
                v_all.setVisibility(View.INVISIBLE);
                v_receive.setVisibility(View.INVISIBLE);
                v_done.setVisibility(View.VISIBLE);
                v_done.setBackgroundColor(getResources().getColor(R.color.txt_1EBF62));
                break;
        }

        hideOtherFragment(index);
    }

    /**
     * Hides every fragment except the one at index, each in its own transaction, then shows that
     * one. Index must lie within 0..fragments.size()-1, or fragments.get throws
     * IndexOutOfBoundsException.
     */
    private void hideOtherFragment(int index) {
        for(int i=0; i< fragments.size() ; i++){
            if(i != index){
                fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
            }
        }

        fragmentManager.beginTransaction().show(fragments.get(index)).commit();

    }

    private void resetViewBackground(RadioGroup group, int checkedId) {
        for (int j = 0; j < group.getChildCount(); j++){
            ((RadioButton) group.getChildAt(j)).setTextColor(getResources().getColor(R.color.txt_666666));
        }

        for (int index = 0; index < ll_order_indicator.getChildCount(); index ++){
            ll_order_indicator.getChildAt(index).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Completes the record from initData: the duration is the intervalTime result divided by
        // 1000, written as a string, and the record is then saved as a statistics event.
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        statisticsUIRemain.duration = ""+ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,statisticsUIRemain.starTime)/1000;
        StatisticsModel.saveNumberEvent(statisticsUIRemain,this);

    }
}
