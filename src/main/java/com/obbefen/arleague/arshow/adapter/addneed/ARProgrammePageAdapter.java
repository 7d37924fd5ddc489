/*
 * Shows ARProgramme.ARProgrammeChildInfo entries as item_lv_arprogramme rows. Each row is driven
 * by an ARProgrammeHolder kept in the row's tag and bound to its item again on every getView call.
 */
package com.obbefen.arleague.arshow.adapter.addneed;

import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.serviceneed.ARProgramme;
import com.obbefen.arleague.arshow.constants.arprogramme.ARSchemeConstant;
import com.obbefen.arleague.arshow.holder.serviceneed.ARProgrammeHolder;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 
 * @项目名称: Arshow
 * @包名称: com.obbefen.arleague.arshow.adapter.addneed
 * @类名称: ARProgrammePageAdapter  
 * @AR方案 列表adapter
 *
 */
public class ARProgrammePageAdapter extends
        DefaultAdapter<ARProgramme.ARProgrammeChildInfo>
{
    /**
     * Keeps this class's own reference to the constructor's list; getCount and getView read this
     * field, not the inherited one.
     */
    private List<ARProgramme.ARProgrammeChildInfo> dataList;

    public ARProgrammePageAdapter(BaseFragment fragment,
            List<ARProgramme.ARProgrammeChildInfo> list)
    {
        super(fragment, list);
        dataList = list;
    }

    @Override
    public int getCount()
    {

        // Returns zero for a null list.
        return dataList == null ? ARSchemeConstant.INT_ZERO : dataList.size();
    }

    /** 创建条目 */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Inflates with the application context, not the fragment's activity.
            convertView = View.inflate(ArshowApp.app, R.layout.item_lv_arprogramme, null);
            ARProgrammeHolder holder = new ARProgrammeHolder(dataList.get(position), this,
                    convertView);
            convertView.setTag(holder);
        }
        // Read for both new and recycled rows, so a new holder is bound twice: once in its
        // constructor and again by setData here.
        ARProgrammeHolder holder = (ARProgrammeHolder) convertView.getTag();
        if (dataList != null)
        {
            holder.setData(dataList.get(position));
            holder.initData();
        }
        return convertView;
    }
}
