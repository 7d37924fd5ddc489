/*
 * Shows two rank lists in a swipeable pager under tabs. It builds a recommended
 * ProductRankFragment and a hot one, which differ only in the rank type set on each. It wraps
 * them, with the rank_titles strings, in a ResourceViewAdapter and links the pager to the tab bar.
 * The injected view fields must be filled before onInitView runs, or the pager and tab calls throw
 * a NullPointerException.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.product;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.InjectView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.DefaultActivity;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.resouce.ResourceViewAdapter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.ProductRankFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity extends DefaultActivity implements ViewPager.OnPageChangeListener {

    @InjectView(R.id.tb_product)
    Toolbar tbProduct;
    @InjectView(R.id.tab_product)
    TabLayout tabProduct;
    @InjectView(R.id.vp_product)
    ViewPager vpProduct;

    /**
     * Rank type values given to the fragments: 0 for the recommended list and 1 for the hottest.
     */
    private static final int ECOMMEND_RANK = 0;
    private static final int HOT_RANK = 1;

    @Override
    protected Toolbar assignmentToolbar() {
        // Returns whatever tbProduct holds when called, so it is null if injection has not run
        // yet.
        return tbProduct;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mvp_product;
    }

    @Override
    public void onInitView() {
        // The order of this list is the page order: page 0 is recommended and page 1 is hot.
        List<Fragment> fragments = new ArrayList<>();

        //推荐
        ProductRankFragment ecommendRankFragment = new ProductRankFragment();
        ecommendRankFragment.setRankType(ECOMMEND_RANK);
        fragments.add(ecommendRankFragment);

        //最热
        ProductRankFragment hotRankFragment = new ProductRankFragment();
        hotRankFragment.setRankType(HOT_RANK);
        fragments.add(hotRankFragment);

        ResourceViewAdapter resourceViewAdapter = new ResourceViewAdapter(getSupportFragmentManager(),getResources().getStringArray(R.array.rank_titles),fragments);
        vpProduct.setAdapter(resourceViewAdapter);
        // Registers this activity to receive the pager's scroll and selection events.
        vpProduct.addOnPageChangeListener(this);
        //关联TabLayout关联Viewpager
        tabProduct.setupWithViewPager(vpProduct);
        // Fills the tabs from the same adapter that now backs the pager.
        tabProduct.setTabsFromPagerAdapter(resourceViewAdapter);
    }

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
