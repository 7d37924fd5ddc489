/*
 * Shows resource pages in a ViewPager with tabs above it and a toolbar. The three views come
 * through their @InjectView fields. onInitView builds the page list and adapter, then links the
 * pager, the tabs and this activity as page listener. The only page is a ResourceDownloadFragment,
 * with tab titles read from the resouce_titles string array.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.resource;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.InjectView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.DefaultActivity;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.resouce.ResourceViewAdapter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.resouce.ResourceDownloadFragment;

import java.util.ArrayList;
import java.util.List;

public class ResourceManagerActivity extends DefaultActivity implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.tl_resouce)
    TabLayout tlResouce;
    @InjectView(R.id.tb_resouce)
    Toolbar tbResouce;
    @InjectView(R.id.vp_resouce)
    ViewPager vpResouce;
    
    private ResourceDownloadFragment resouceDownloadFragment;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_mvp_resouce;
    }
    
    @Override
    public void onInitView() {
        resouceDownloadFragment = new ResourceDownloadFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(resouceDownloadFragment);
        ResourceViewAdapter resourceViewAdapter = new ResourceViewAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.resouce_titles), fragments);
        vpResouce.setAdapter(resourceViewAdapter);
        vpResouce.addOnPageChangeListener(this);
        // setupWithViewPager makes tab taps switch pages and page swipes move the tab indicator.
        // The next call rebuilds the tabs from the adapter's titles.
        tlResouce.setupWithViewPager(vpResouce);
        tlResouce.setTabsFromPagerAdapter(resourceViewAdapter);
    }
    
    @Override
    protected Toolbar assignmentToolbar() {
        return tbResouce;
    }
    
    /**
     * Called by the pager because onInitView registered this activity; scroll, selection and state
     * changes leave the screen unchanged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    
    @Override
    public void onPageSelected(int position) {

    }
    
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
