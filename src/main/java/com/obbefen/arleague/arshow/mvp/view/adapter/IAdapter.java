/*
 * Contract for adapters: supply a row layout id and build a holder from an inflated view and
 * context.
 */
package com.obbefen.arleague.arshow.mvp.view.adapter;

import android.content.Context;
import android.view.View;

public interface IAdapter<H> {

    // 获取布局id
    int getLayoutId();

    // 创建 ViewHolder
    H createViewHolder(View view, Context context);

}
