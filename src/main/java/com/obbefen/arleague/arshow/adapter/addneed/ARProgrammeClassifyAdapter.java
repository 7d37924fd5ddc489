/*
 * Shows a fixed list of ARProgrammeClassifyFragment instances as ViewPager pages, with tab titles
 * supplied separately through setPageTitle.
 */
package com.obbefen.arleague.arshow.adapter.addneed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obbefen.arleague.arshow.ui.fragment.arprogramme.ARProgrammeClassifyFragment;

import java.util.List;

/**
 * 
 * @项目名称: Arshow
 * @包名称: com.obbefen.arleague.arshow.adapter.addneed
 * @类名称: ARProgrammeClassifyAdapter  
 * @AR方案分类  compare评估
 *
 */
public class ARProgrammeClassifyAdapter extends FragmentPagerAdapter
{

    private List<ARProgrammeClassifyFragment> fragments;
    /**
     * Set only by setPageTitle; it needs one entry for each fragment position.
     */
    private String[] tabTitle;

    public ARProgrammeClassifyAdapter(FragmentManager fm,
            List<ARProgrammeClassifyFragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {

        // Throws if setPageTitle has not been called or the array is shorter than the fragment
        // list.
        return tabTitle[position];
    }

    @Override
    public Fragment getItem(int arg0)
    {

        return fragments.get(arg0);
    }

    @Override
    public int getCount()
    {

        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    public void setPageTitle(String[] tabTitle)
    {
        this.tabTitle = tabTitle;
    }
    
    /**
     * notifyDataSetChanged之后，viewPage的碎片不会重新创建，只会在notifyDataSetChanged之前销毁
     * 所以改变碎片的多少的时候需要重写getItemPosition函数
     */
    @Override
    public int getItemPosition(Object object)
    {
        // Reporting every page as absent makes the pager remove and add back all pages on each
        // notifyDataSetChanged.
        return FragmentPagerAdapter.POSITION_NONE;
    }

}
