/*
 * Order-confirmation screen that places an EnsureOrderFragment in fl_order and passes along the
 * launching intent's extras; the activity itself sets up no views or listeners.
 */
package com.obbefen.arleague.arshow.ui.activity.order;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.order.EnsureOrderFragment;

/**
 * 确认订单
 */

public class OrderActivity extends BaseFragmentActivity {
    public OrderActivity() {
        super(R.layout.activity_order);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        switchFragment(new EnsureOrderFragment(), R.id.fl_order, getIntent().getExtras());
    }

    @Override
    protected void initListener() {

    }
}
