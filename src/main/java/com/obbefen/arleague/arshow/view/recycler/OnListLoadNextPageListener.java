/*
 * Callback that asks its implementer to start loading the next page.
 */
package com.obbefen.arleague.arshow.view.recycler;

import android.view.View;

public interface OnListLoadNextPageListener {

    /**
     * 开始加载下一页
     *
     */
    public void onLoadNextPage(View view);

}
