/*
 * Shows the pictures of a feed entry. Each picture string gets an inflated
 * item_dynamicastate_picture view whose DynamicStatePictureHolder is kept in the tag, so recycled
 * views are rebound to the current string before initData runs.
 */
package com.obbefen.arleague.arshow.adapter.dynamicastate.picture;

import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.holder.dynamicstate.picture.DynamicStatePictureHolder;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;

import java.util.List;

public class DynamicaStatePictureAdapter extends DefaultAdapter<String> {
    public DynamicaStatePictureAdapter(BaseFragment fragment, List<String> dataList) {
        super(fragment, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicStatePictureHolder holder;
        if (convertView == null) {
            // Uses the application context rather than the activity to inflate the view.
            convertView = View.inflate(ArshowApp.app, R.layout.item_dynamicastate_picture, null);

            // A null dataList gives the new holder null data; the recycle branch reads dataList
            // directly.
            holder = new DynamicStatePictureHolder(dataList != null ? dataList.get(position) : null, DynamicaStatePictureAdapter.this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DynamicStatePictureHolder) convertView.getTag();
            holder.setData(dataList.get(position));
        }
        holder.initData();
        return convertView;
    }
}
