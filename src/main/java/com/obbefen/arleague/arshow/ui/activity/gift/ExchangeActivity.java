/*
 * Hosts ExchangeFragment in the shared activity_common_content layout. The constructor hands that
 * layout to the base class, and initData passes the launching intent's extras to the fragment
 * unchanged.
 */
package com.obbefen.arleague.arshow.ui.activity.gift;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.home.crazy.ExchangeFragment;

/**
 * 抢兑换界面
 *
 */
public class ExchangeActivity extends BaseFragmentActivity {

    public ExchangeActivity() {
        super(R.layout.activity_common_content);
    }

    @Override
    protected void initView() {


    }
    @Override
    protected void initListener() {

    }
    @Override
    protected void initData() {
        switchFragment(new ExchangeFragment(), R.id.fl_giftDetail,getIntent().getExtras());
    }
}
