/*
 * Hosts a MyOrderExpressFragment in fl_my_order_express and passes it the extras of the launching
 * intent; the activity sets up no views or listeners of its own.
 */
package com.obbefen.arleague.arshow.ui.activity.order;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.order.MyOrderExpressFragment;

public class MyOrderExpressActivity extends BaseFragmentActivity {

    public MyOrderExpressActivity() {
        super(R.layout.activity_my_order_express);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        switchFragment(new MyOrderExpressFragment(), R.id.fl_my_order_express, getIntent().getExtras());
    }

    @Override
    protected void initListener() {

    }
}
