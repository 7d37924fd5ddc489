/*
 * Shared list adapter base holding the data list and the owning Activity. It answers count, item
 * and id from the list, and subclasses supply getView.
 */
package com.obbefen.arleague.arshow.ui.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类，子类实现 getView
 */
public abstract class DefaultAdapter<T> extends BaseAdapter {

    protected List<T> dataList;
    private Activity activity;

    public DefaultAdapter(List<T> dataList, Activity activity) {
        this.dataList = dataList;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a list exists, because the list only offers positions when getCount is above
        // zero.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items move.
        return position;
    }
}
