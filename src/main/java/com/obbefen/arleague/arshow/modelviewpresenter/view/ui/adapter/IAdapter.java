package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter;

import android.view.View;

/**
 * 适配器功能的接口
 */
public interface IAdapter<H> {
    /***
     * @return holder对应item的布局文件Id
     */
    int getLayoutId();

    /***
     * 创建Holder
     */
    H createViewHolder(View itemView);
}
