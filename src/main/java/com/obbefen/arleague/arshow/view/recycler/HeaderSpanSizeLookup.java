/*
 * Grid span lookup that lets header and footer rows of a HeaderAndFooterRecyclerViewAdapter fill
 * the given span count while ordinary items take one column.
 */
package com.obbefen.arleague.arshow.view.recycler;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private HeaderAndFooterRecyclerViewAdapter adapter;
    private int mSpanSize = 1;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter =
                adapter.isHeader(position) || adapter.isFooter(position);
        // For example, with spanSize 3 a header at position 0 fills the row and an item at
        // position 1 takes one column.
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
