package com.obbefen.arleague.arshow.inter;

/**
 * description：资源加载监听
 */

public interface OnLoadListener {
    void onSuccess();

    void onFailure();

    /**
     * 重新加载(例如广告无数据时点击广告条)
     */
    default void onLoad() {
    }
}
