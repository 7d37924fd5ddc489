/*
 * Reports whether a resource load succeeded or failed, carrying no data.
 */
package com.obbefen.arleague.arshow.inter;

/**
 * description：资源加载监听
 */

public interface OnLoadListener {
    void onSuccess();

    void onFailure();
}
