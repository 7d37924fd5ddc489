/*
 * Receives a network request's outcome: response text or the thrown exception.
 */
package com.obbefen.arleague.arshow.inter;

/**
 * description：网络请求的结果回调
 */

public interface IRequestCallback {
    void succees(String content);

    void error(Throwable ex, boolean isOnCallback);
}
