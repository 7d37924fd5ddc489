/*
 * Callback receiving a clicked item view and that item's data.
 */
package com.obbefen.arleague.arshow.mvp.view.widget;

import android.view.View;

public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(View view, T data);
}
