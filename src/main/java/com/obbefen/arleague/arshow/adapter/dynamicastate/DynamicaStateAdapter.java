/*
 * Supplies the rows of the community feed, one DynamicStateHolder per inflated item_dynamicastate
 * view, stored in the view's tag and reused when rows are recycled. The holder from the latest
 * getView call is also kept in a field and can be read through getHolder.
 */
package com.obbefen.arleague.arshow.adapter.dynamicastate;

import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.community.CommunityInfo;
import com.obbefen.arleague.arshow.holder.dynamicstate.DynamicStateHolder;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 动态社区主页的信息流
 */
public class DynamicaStateAdapter extends DefaultAdapter<CommunityInfo.Community> {

    /**
     * Overwritten on each getView call, so it refers to whichever row was bound last, not to any
     * fixed position.
     */
    DynamicStateHolder holder;

    public DynamicaStateAdapter(BaseFragment fragment, List<CommunityInfo.Community> dataList) {
        super(fragment, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated with the application context ArshowApp.app instead of the fragment's
            // activity.
            convertView = View.inflate(ArshowApp.app, R.layout.item_dynamicastate, null);

            // When dataList is null a new holder is built with null data.
            holder = new DynamicStateHolder(dataList != null ? dataList.get(position) : null, DynamicaStateAdapter.this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DynamicStateHolder) convertView.getTag();
            holder.setData(dataList.get(position));
        }
        holder.initData();
        return convertView;
    }

    public DynamicStateHolder getHolder() {
        return holder;
    }
}
