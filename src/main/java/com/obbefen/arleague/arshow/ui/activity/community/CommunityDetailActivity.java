/*
 * Shows a single community post: CommunityDetailFragment is placed in the layout's frame and
 * receives the launch extras unchanged as its arguments.
 */
package com.obbefen.arleague.arshow.ui.activity.community;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.community.CommunityDetailFragment;

/**
 * 动态详情，承载 CommunityDetailFragment；启动的参数原样交给碎片
 */
public class CommunityDetailActivity extends BaseFragmentActivity {

    public CommunityDetailActivity() {
        super(R.layout.activity_community_detail);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // If the intent has no extras, the fragment is created without arguments.
        switchFragment(new CommunityDetailFragment(), R.id.fl_community_detail, getIntent().getExtras(),
                CommunityDetailFragment.class.getSimpleName());
    }
}
