/*
 * Extends GridView so that it is always measured with a very large AT_MOST height. The grid then
 * reports the full height of all its rows instead of a scrolling window.
 */
package com.obbefen.arleague.arshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ArshowGridView extends GridView {

    public ArshowGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ArshowGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArshowGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because MeasureSpec stores the mode in the top two
        // bits, so a size must fit in the remaining 30.
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }

}
