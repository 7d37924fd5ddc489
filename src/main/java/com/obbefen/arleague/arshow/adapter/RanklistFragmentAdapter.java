/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, and looks up each tab
 * title by the same position.
 */
package com.obbefen.arleague.arshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;

import java.util.ArrayList;

/**
 * 排行榜的ViewPager适配器，标题取自 R.array.rank_titles
 */
public class RanklistFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<? extends Fragment> fragments;

    public RanklistFragmentAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes the string array directly, so the array needs at least as many
        // entries as the fragment list, and ArshowApp.app must already be set.
        return ArshowApp.app.getResources().getStringArray(R.array.rank_titles)[position];
    }
}
