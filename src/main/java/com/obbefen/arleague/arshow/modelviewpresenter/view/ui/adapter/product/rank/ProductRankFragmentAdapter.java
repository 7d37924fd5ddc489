/*
 * Pages a fixed list of ProductRankFragment instances in a pager and titles the first two pages
 * from two strings.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.product.rank;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.rank.ProductRankFragment;

import java.util.ArrayList;

public class ProductRankFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ProductRankFragment> productRankFragments;
    /**
     * The array copies both strings when the adapter is built, so assigning hotRank or newRank
     * later does not change the titles.
     */
    public String hotRank ="最热排行 ",newRank = "最新排行";
    private String []rankFragmentTitle = new String[]{
            hotRank,
            newRank
    };

    public ProductRankFragmentAdapter(FragmentManager fm, ArrayList<ProductRankFragment> productRankFragments) {
        super(fm);
        this.productRankFragments = productRankFragments;
    }

    @Override
    public ProductRankFragment getItem(int position) {
        return productRankFragments.get(position);
    }

    @Override
    public int getCount() {
        return productRankFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, every page counts as removed on notifyDataSetChanged, so the pager
        // rebuilds the visible fragments from the list.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only two titles exist, so a list of more than two fragments throws
        // ArrayIndexOutOfBoundsException for position 2 and above.
        return rankFragmentTitle[position];
    }
}
