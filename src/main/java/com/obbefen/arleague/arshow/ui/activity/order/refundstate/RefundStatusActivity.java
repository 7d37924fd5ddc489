/*
 * Hosts the refund status screen: the base class inflates the layout, and when data is initialised
 * a RefundStatusFragment is placed in the frame, receiving the launching intent's extras.
 */
package com.obbefen.arleague.arshow.ui.activity.order.refundstate;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.order.RefundStatusFragment;

public class RefundStatusActivity extends BaseFragmentActivity {

    public RefundStatusActivity() {
        super(R.layout.activity_refundstate);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        switchFragment(new RefundStatusFragment(), R.id.fl_refundstate, getIntent().getExtras());
    }

    @Override
    protected void initListener() {

    }
}
