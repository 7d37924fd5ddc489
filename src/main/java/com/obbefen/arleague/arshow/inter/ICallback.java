/*
 * Single-method callback that hands one result of type T back.
 */
package com.obbefen.arleague.arshow.inter;

/**
 * description：回调接口
 */

public interface ICallback<T> {
    void callback(T obj);
}
