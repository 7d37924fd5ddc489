/*
 * Hosts the ranking search screen: the frame layout holds one SearchRankFragment, which receives
 * the activity's launch extras as its arguments.
 */
package com.obbefen.arleague.arshow.ui.activity.common;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.home.search.SearchRankFragment;

/**
 * 排行榜搜索，承载 SearchRankFragment
 */
public class SearchActivity extends BaseFragmentActivity {

    public SearchActivity() {
        super(R.layout.activity_search);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The launch extras become the fragment's arguments, tagged with the fragment's simple
        // class name.
        switchFragment(new SearchRankFragment(), R.id.fl_search, getIntent().getExtras(),
                SearchRankFragment.class.getSimpleName());
    }
}
