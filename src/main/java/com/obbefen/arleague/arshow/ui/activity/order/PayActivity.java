/*
 * Payment screen that puts an OrderPayFragment into fl_pay with the launching intent's extras;
 * initView and initListener are empty, so all behavior lives in the fragment.
 */
package com.obbefen.arleague.arshow.ui.activity.order;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.order.pay.OrderPayFragment;

/**
 * 支付订单
 */

public class PayActivity extends BaseFragmentActivity {
    public PayActivity() {
        super(R.layout.activity_pay);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        switchFragment(new OrderPayFragment(), R.id.fl_pay, getIntent().getExtras());
    }
}
