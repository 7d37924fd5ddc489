/*
 * Wraps another RecyclerView adapter and exposes one combined position range. Header and footer
 * positions get view types counted up from two large negative bases, and onCreateViewHolder maps
 * those types back to the stored views. Every other type and position goes to the inner adapter
 * after the header count is subtracted. An observer registered on the inner adapter re-sends its
 * change events shifted by the header count.
 */
package com.obbefen.arleague.arshow.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包在原来的 Adapter 外面，在列表前后加上头部和底部 View（例如加载更多的 LoadingFooter）。
 * 位置依次是：头部、原 Adapter 的各项、底部。原 Adapter 的数据变化会带着头部的偏移转发出来，
 * 所以原 Adapter 照常 notify 即可。
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 头部和底部的 viewType 从这两个数往上数，原 Adapter 的 viewType 不会用到这么小的负数
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    /**
     * MIN_VALUE / 2 is -1073741824, so header types run from MIN_VALUE up to just below this and
     * footer types start here; the two ranges stay apart while there are fewer than 2^30 headers.
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();

    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A general change refreshes the whole combined list, headers and footers included.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Example: with 2 headers, an inner change at 0 covering 3 items becomes outer
            // positions 2 to 4.
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // 只支持单项移动
            notifyItemMoved(fromPosition + getHeaderViewsCount(), toPosition + getHeaderViewsCount());
        }
    };

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(dataObserver);
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getInnerAdapter() {
        return innerAdapter;
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        // The footer is appended at the end, and the whole list is refreshed so the new item
        // appears.
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    /**
     * 第一个底部 View，没有时返回 null。
     */
    public View getFooterView() {
        return footerViews.isEmpty() ? null : footerViews.get(0);
    }

    public boolean isHeader(int position) {
        return position < getHeaderViewsCount();
    }

    public boolean isFooter(int position) {
        // Example: with 1 header and 10 inner items, positions 11 and up are footers.
        return position >= getHeaderViewsCount() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + innerAdapter.getItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = innerAdapter.getItemCount();
        if (isHeader(position)) {
            return TYPE_HEADER_VIEW + position;
        } else if (isFooter(position)) {
            // Footer types count from 0 after the base; e.g. 1 header, 10 inner items and position
            // 11 give TYPE_FOOTER_VIEW + 0.
            return TYPE_FOOTER_VIEW + position - getHeaderViewsCount() - innerCount;
        }
        return innerAdapter.getItemViewType(position - getHeaderViewsCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types inside the current header or footer range are taken as such; all others
        // belong to the inner adapter.
        if (viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + getHeaderViewsCount()) {
            return new ViewHolder(headerViews.get(viewType - TYPE_HEADER_VIEW));
        } else if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + getFooterViewsCount()) {
            return new ViewHolder(footerViews.get(viewType - TYPE_FOOTER_VIEW));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeader(position) && !isFooter(position)) {
            // Headers and footers get no binding; inner items are bound at their own position.
            innerAdapter.onBindViewHolder(holder, position - getHeaderViewsCount());
        }
    }

    /**
     * 头部和底部的 View 本身就是内容，不需要绑定数据。
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
