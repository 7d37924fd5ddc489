/*
 * Keeps a SwipeRefreshLayout enabled only while its list is scrolled to the very top, re-evaluated
 * on every scroll callback; the scroll state itself is ignored.
 */
package com.obbefen.arleague.arshow.mvp.view.widget;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

/**
 * 列表（ListView/GridView）滚动时，只有滚到最顶上才允许下拉刷新，避免往上滑时触发刷新。
 */
public class SwpipeListViewOnScrollListener implements AbsListView.OnScrollListener {

    private SwipeRefreshLayout mSwipeView;

    public SwpipeListViewOnScrollListener(SwipeRefreshLayout swipeView) {
        mSwipeView = swipeView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstView = view.getChildAt(0);
        // 没有内容，或第一项完整显示在顶部时，才允许下拉刷新
        boolean atTop = firstView == null
                || (firstVisibleItem == 0 && firstView.getTop() >= view.getPaddingTop());
        // E.g. firstVisibleItem 0 with the first child's top equal to paddingTop enables refresh;
        // scrolling down one item makes firstVisibleItem 1 and disables it.
        mSwipeView.setEnabled(atTop);
    }
}
