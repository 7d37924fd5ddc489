/*
 * A ListView that measures to the full height of all its rows instead of scrolling by itself.
 */
package com.obbefen.arleague.arshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：量出所有行的高度，整个列表一次展开，由外层负责滚动。
 */
public class ArshowListView extends ListView {

    public ArshowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec 高两位是模式，所以最大可用尺寸要右移 2 位；AT_MOST 时每一行都会被测量。
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec is passed through unchanged; only the height is replaced.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
