/*
 * Generic RecyclerView adapter base: onCreateViewHolder inflates the subclass's item layout and
 * hands the view to createViewHolder, and onBindViewHolder pushes the item at the position into
 * the holder before asking it to bind. setData swaps the whole list and refreshes everything.
 */
package com.obbefen.arleague.arshow.mvp.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.mvp.view.holder.DefaultHolder;

import java.util.List;

/**
 * RecyclerView适配器的基类：子类提供条目布局 getLayoutId() 和 createViewHolder()，
 * 绑定时把数据交给 holder 再调用 holder.bindHolder()
 */
public abstract class DefaultAdapter<T, H extends DefaultHolder> extends RecyclerView.Adapter<H> implements IAdapter<H> {
    /** 使用这个适配器的碎片 */
    protected Fragment fragment;
    /** 数据源 */
    protected List<T> datas;

    public DefaultAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item itself; passing parent
        // still lets the root's layout params be resolved.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return createViewHolder(itemView, parent.getContext());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(H holder, int position) {
        // setData comes first so that bindHolder can read the item it was given.
        holder.setData(datas.get(position));
        holder.bindHolder(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called while datas is null.
        return datas == null ? 0 : datas.size();
    }

    /**
     * 设置数据并刷新，null 表示清空
     */
    public void setData(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }
}
