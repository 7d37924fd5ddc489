/*
 * Binds one picture URL string to a grid cell's image view, passing the host fragment, the view
 * and the URL to PictureTailorUtils in initData.
 */
package com.obbefen.arleague.arshow.holder.dynamicstate.picture;

import android.view.View;
import android.widget.ImageView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;

/**
 * 说明：动态——图片显示
 */

public class DynamicStatePictureHolder extends DefaultHolder<String> {

    private ImageView iv_gv_picture;

    public DynamicStatePictureHolder(String data, DefaultAdapter<String> adapter, View convertView) {
        super(data, adapter, convertView);
    }

    @Override
    public void initView() {
        // The view is looked up once in initView, so initData must run after it or the image view
        // is still null.
        iv_gv_picture = (ImageView)convertView.findViewById(R.id.iv_gv_picture);
    }

    @Override
    public void initData() {
        PictureTailorUtils.tailor_communtiyGvPicture(adapter.fragment, iv_gv_picture, data);
    }

    @Override
    public void initListener() {

    }
}
