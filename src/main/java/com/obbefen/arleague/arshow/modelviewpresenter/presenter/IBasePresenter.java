/*
 * Contract for a presenter tied to a view of type V: attach, detach, read the view, check
 * attachment and start.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.presenter;

/**
 * @Title: IBasePresenter
 */
public interface IBasePresenter<V> {
    void attachView(V view);

    void detachView();

    V getView();

    boolean isViewAttached();

    void start();
}
