/*
 * Callbacks for one request: start, finish, success with R data, an empty result, or an error
 * message.
 */
package com.obbefen.arleague.arshow.mvp.view;

/**
 * 业务交互的视图
 *
 * @param <R> 成功时返回的数据类型
 */
public interface IResultView<R> {
    void successView(R bean);

    void emptyView();

    void errorView(String message);

    void startView();

    void finishView();
}
