/*
 * Shows the gift exchange history by placing a GiftHistoryFragment in fl_giftDetail. Unlike the
 * detail and exchange screens, it passes no bundle, so none of the intent's extras reach the
 * fragment.
 */
package com.obbefen.arleague.arshow.ui.activity.gift;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.gift.GiftHistoryFragment;

/**
 * 礼品兑换记录
 * 
 * 
 */
public class GiftExchangeActivity extends BaseFragmentActivity {
    public GiftExchangeActivity() {
        super(R.layout.activity_common_content);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        switchFragment(new GiftHistoryFragment(), R.id.fl_giftDetail);
    }

    @Override
    protected void initListener() {

    }
}
