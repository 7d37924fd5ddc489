/*
 * Binds CommunityInfo.Community items to items_community rows through CommunityHolder objects. A
 * holder is created once for each inflated row and kept in the view's tag. When a row is recycled,
 * its holder is fetched, given the new item and runs initData again. refreshData forwards an
 * updated item to a holder registered separately through setHolder.
 */
package com.obbefen.arleague.arshow.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.community.CommunityInfo;
import com.obbefen.arleague.arshow.holder.CommunityHolder;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @项目名称: Arshow
 * @包名称: com.obbefen.arleague.arshow.adapter
 * @类名称: CommunityAdapter  
 * @话题讨论区 列表适配器
 *
 */
public class CommunityAdapter extends DefaultAdapter<CommunityInfo.Community>
{

    public File filesDir;
    public List<Map<Integer, String>> lists = new ArrayList<Map<Integer, String>>();
    private CommunityHolder holder;

    public CommunityAdapter(BaseFragment fragment, List<CommunityInfo.Community> list)
    {
        super(fragment, list);
        // Read from the fragment's activity, so the fragment must already hold its activity when
        // the adapter is built.
        filesDir = fragment.activity.getFilesDir();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CommunityHolder holder;
        if (convertView == null)
        {

            convertView = View.inflate(fragment.getActivity(),
                    R.layout.items_community, null);
            holder = new CommunityHolder(dataList.get(position), this,
                    convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (CommunityHolder) convertView.getTag();
            holder.setData(dataList.get(position));
        }
        // Runs for both new and recycled rows, so every row shows its current item.
        holder.initData();
        return convertView;
    }

    public void setHolder(CommunityHolder holder)
    {
        this.holder = holder;
    }

    public void refreshData(CommunityInfo.Community cmt)
    {
        // Uses the holder passed to setHolder, not one built in getView; setHolder must be called
        // first.
        holder.refreshData(cmt);

    }
}
