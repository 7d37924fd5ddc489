/*
 * Single-method callback used to ask the post list to refresh.
 */
package com.obbefen.arleague.arshow.ui.activity.dynamicastate;

/**
 * 发布动态成功、发布界面关闭前通知动态列表刷新
 */
public interface OnDestroyInterface {
    void onDestroyToDynamicState();
}
