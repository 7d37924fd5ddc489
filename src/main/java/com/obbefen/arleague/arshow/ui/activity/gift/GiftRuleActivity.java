/*
 * Shows the rules page by placing a GiftRuleFragment in fl_giftDetail. The third argument is a
 * string holding the fragment's simple class name rather than a Bundle, so no intent extras are
 * passed.
 */
package com.obbefen.arleague.arshow.ui.activity.gift;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.gift.GiftRuleFragment;

/**
 * 规则
 * 
 */
public class GiftRuleActivity extends BaseFragmentActivity {

    public GiftRuleActivity() {
        super(R.layout.activity_common_content);
    }

    @Override
    protected void initData() {
        switchFragment(new GiftRuleFragment(), R.id.fl_giftDetail,
                GiftRuleFragment.class.getSimpleName());

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }
}
