/*
 * Base presenter that links itself to a view when constructed, holding the view both weakly in
 * viewRef and strongly in defaultView. Subclasses set model so that detachView can cancel its
 * work.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.presenter;

import com.obbefen.arleague.arshow.modelviewpresenter.model.IBaseModel;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * @Title: DefaultPresenter
 */
public abstract class DefaultPresenter<V extends IDefaultResultView,Param> implements IBasePresenter<IDefaultResultView> {
    protected Reference<IDefaultResultView> viewRef;
    protected IDefaultResultView defaultView;
    protected IBaseModel<Param> model;
    public DefaultPresenter(V view) {
        attachView(view);
        view.setPresenter(this);
    }
    @Override
    public final void attachView(IDefaultResultView view) {
        viewRef = new WeakReference<IDefaultResultView>(view);
        // defaultView is a strong reference, so the view stays reachable while the presenter is,
        // and start keeps using it after detachView.
        defaultView = viewRef.get();
    }

    @Override
    public IDefaultResultView getView() {
        return viewRef.get();
    }

    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public final void detachView() {
        // A second detachView finds viewRef null and returns without calling onCancel again.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
            if (model != null) {
                model.onCancel();
            }
        }
    }

    @Override
    public void start() {
        defaultView.startView();
    }

}
