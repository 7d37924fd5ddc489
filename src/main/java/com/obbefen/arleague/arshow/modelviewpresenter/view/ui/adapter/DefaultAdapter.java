/*
 * Base RecyclerView adapter that turns a list of items into rows. Subclasses give the row layout
 * and the holder factory through IAdapter. This class inflates each row, passes each item and its
 * position to the holder's bindHolder, and counts the items. setData swaps in a new list.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.DefaultFragment;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.holder.DefaultHolder;

import java.util.List;

public abstract class DefaultAdapter<T, H extends DefaultHolder> extends RecyclerView.Adapter<H> implements IAdapter<H> {
    //适配器上下文，用于创建ViewHolder时候传递DefaultFragment，给ViewHolder创建过程用
    protected DefaultFragment fragment;
    /**
     * 数据源
     */
    protected List<T> datas;

    public DefaultAdapter(DefaultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final H onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return createViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(H holder, int position) {
        holder.bindHolder(position, datas.get(position));
    }

    @Override
    public final int getItemCount() {
        // Before setData, or after setData(null), the list reports no rows, so onBindViewHolder is
        // never reached with a null list.
        return datas == null ? 0 : datas.size();
    }

    public final void setData(List<T> datas) {
        // The caller's list is kept, not copied, and notifyDataSetChanged rebinds every visible
        // row.
        this.datas = datas;
        this.notifyDataSetChanged();

    }


}
