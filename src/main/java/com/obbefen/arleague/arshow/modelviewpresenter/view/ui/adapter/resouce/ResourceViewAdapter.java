/*
 * Pager adapter that serves fragments and titles from two parallel collections matched by index;
 * the page count comes from the fragment list alone.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.resouce;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页适配器：标题和页面按下标对应
 */
public class ResourceViewAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private List<Fragment> fragments;

    public ResourceViewAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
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
        // titles needs at least as many entries as fragments, or a page past the end of the array
        // throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
