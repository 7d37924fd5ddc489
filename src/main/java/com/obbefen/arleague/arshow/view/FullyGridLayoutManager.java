/*
 * Measures every item up front by fetching it from the recycler, adds up the tallest item of each
 * row plus padding, and reports that sum as its height unless the parent fixes the height exactly.
 */
package com.obbefen.arleague.arshow.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 放在 ScrollView 里的竖向网格：测量时量出所有行，高度是每行最高一项之和，整个列表一次展开。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * 关掉 RecyclerView 的自动测量，才会用下面的 onMeasure。
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int spanCount = getSpanCount();
        // Every column gets an exact equal share, e.g. 1080 px over 3 spans is 360 px; margins
        // aren't subtracted from it.
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(width / spanCount, View.MeasureSpec.EXACTLY);
        int height = 0;
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Height is measured without limits, so wrap_content items take their natural height
            // while fixed heights in lp are kept.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            recycler.recycleView(child);
            // 一行满了，或者到了最后一项，这一行的高度算进总高度
            if (i % spanCount == spanCount - 1 || i == state.getItemCount() - 1) {
                // With 7 items and 3 spans, rows close at indexes 2, 5 and 6, so the short last
                // row is still counted.
                height += rowHeight;
                rowHeight = 0;
            }
        }
        height += getPaddingTop() + getPaddingBottom();
        // An exact parent height replaces the summed height; the width is always the given size
        // whatever its mode.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightSpec);
        }
        setMeasuredDimension(width, height);
    }
}
