/*
 * Binds one AR solution entry to a list row. initView finds the title and large image views.
 * initData writes the entry's title and loads its icon into the image through PictureTailorUtils.
 * The row registers no click handling.
 */
package com.obbefen.arleague.arshow.holder.serviceneed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.serviceneed.ARProgramme;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;

/**
 * AR解决方案
 */

public class ARProgrammeHolder extends DefaultHolder<ARProgramme.ARProgrammeChildInfo> {

    private ImageView iv_arprogramme_item_big;
    private TextView tv_arprogramme_item_price;
    private TextView tv_arprogramme_item_title;
    private String RMB_SYMBOL = "\u00A5 ";//人民币符号

    public ARProgrammeHolder(ARProgramme.ARProgrammeChildInfo data, DefaultAdapter<ARProgramme.ARProgrammeChildInfo> adapter, View convertView) {
        super(data, adapter, convertView);
    }

    @Override
    public void initView() {
        iv_arprogramme_item_big = (ImageView) convertView.findViewById(R.id.iv_arprogramme_item_big);
        tv_arprogramme_item_title = (TextView) convertView.findViewById(R.id.tv_arprogramme_item_title);
    }

    @Override
    public void initData() {
        tv_arprogramme_item_title.setText(data.title);
        // The adapter's fragment supplies the activity used as context for image loading, so
        // adapter.fragment must be set when the row is bound.
        PictureTailorUtils.tailor_280h210w(adapter.fragment.getActivity(), iv_arprogramme_item_big, data.icon);
    }

    @Override
    public void initListener() {

    }

}
