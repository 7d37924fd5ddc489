/*
 * Static helpers that reach the LoadingFooter through the RecyclerView's
 * HeaderAndFooterRecyclerViewAdapter. The first setFooterViewState adds the footer on first use
 * and scrolls to it; the second one and getFooterViewState only touch a footer that is already
 * there. Each helper takes the first footer view and casts it, so the first footer is expected to
 * be a LoadingFooter.
 */
package com.obbefen.arleague.arshow.view.recycler;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 读写 RecyclerView 底部 LoadingFooter 的状态。RecyclerView 的 Adapter 必须是
 * HeaderAndFooterRecyclerViewAdapter，否则这里什么也不做。
 */
public class RecyclerViewStateUtils {

    /**
     * 设置底部状态，底部还没有时先加上。原列表不足一页（少于 pageSize 项）时不加底部，
     * 因为数据一次就取完了。NetWorkError 时点击底部调用 errorListener。
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // Example: pageSize 10 and 7 inner items means no footer is added and the state is not
        // set.
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footerView;
        if (adapter.getFooterViewsCount() > 0) {
            footerView = (LoadingFooter) adapter.getFooterView();
        } else {
            // The Activity is used as the Context for the new footer.
            footerView = new LoadingFooter(instance);
            adapter.addFooterView(footerView);
        }
        // The state is set before the listener because setState clears the listener for every
        // state except NetWorkError.
        footerView.setState(state);
        if (state == LoadingFooter.State.NetWorkError) {
            footerView.setOnClickListener(errorListener);
        }
        // 让底部显示出来
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * 只改已有底部的状态，没有底部时什么也不做。
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
            if (adapter.getFooterViewsCount() > 0) {
                ((LoadingFooter) adapter.getFooterView()).setState(state);
            }
        }
    }

    /**
     * 当前底部的状态，没有底部时是 Normal。
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
            if (adapter.getFooterViewsCount() > 0) {
                // Returns whatever state was last set on the footer, which starts as Normal.
                return ((LoadingFooter) adapter.getFooterView()).getState();
            }
        }
        return LoadingFooter.State.Normal;
    }
}
