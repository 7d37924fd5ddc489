/*
 * Defines the model contract: load sends a request for the given parameters and reports through a
 * ModelListener, and onCancel stops pending work. ModelProgressListener adds progress reports, and
 * ModelListenerAdapter maps every non-success outcome to the matching IDefaultResultView state,
 * leaving only onSuccess to subclasses.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.model;

import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;

public interface IBaseModel<Param>{

    public void load(Param params, ModelListener listener);

    public void onCancel();

    interface ModelListener<Result> {
        void onSuccess(Result obj);

        void onNotData();

        void onEmpty();

        void onError(Throwable e);

        void onFinish();
    }

    interface ModelProgressListener<Result> extends ModelListener<Result> {
        void onLoading(long total, long current, boolean isDownloading);
    }

    /**
     * Its type parameter is the result type passed to onSuccess, despite its name.
     */
    public abstract class ModelListenerAdapter<Param> implements ModelListener<Param> {

        protected IDefaultResultView defaultView;

        public ModelListenerAdapter(IDefaultResultView defaultView) {
            this.defaultView = defaultView;
        }

        @Override
        public void onNotData() {
            defaultView.noDataView();
        }

        @Override
        public void onEmpty() {
            defaultView.emptyView();
        }

        @Override
        public void onError(Throwable e) {
            defaultView.errorView(e);
        }

        @Override
        public void onFinish() {
            defaultView.finishView();
        }
    }

}
