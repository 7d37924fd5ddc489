/*
 * Detects that a list has been scrolled to its end and calls onLoadNextPage. onScrolled records
 * the last visible adapter position after every scroll, and onScrollStateChanged compares it with
 * the item count once scrolling settles to idle. The default onLoadNextPage does nothing.
 */
package com.obbefen.arleague.arshow.view.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表滚动停下时，若最后一项已经显示出来，就调用 onLoadNextPage 加载下一页。
 * 子类覆盖 onLoadNextPage 发请求并设置 LoadingFooter 的状态。
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    /**
     * 最后一个可见项的位置
     */
    private int lastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager 也是 LinearLayoutManager
        if (layoutManager instanceof LinearLayoutManager) {
            // With any other layout manager the stored position keeps its old value.
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Example: 20 items and last visible position 19 gives 19 >= 19, so the next page loads; a
        // list with no visible children never triggers.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0
                && lastVisibleItemPosition >= totalItemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    @Override
    public void onLoadNextPage(View view) {
    }
}
