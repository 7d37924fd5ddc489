/*
 * Starts the splash screen's file load through SplashModel. It relays every listener callback,
 * including progress, to the view method of matching meaning. Because the class extends the raw
 * DefaultPresenter, model is used through its raw type here.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.presenter.splash;

import com.obbefen.arleague.arshow.modelviewpresenter.model.IBaseModel;
import com.obbefen.arleague.arshow.modelviewpresenter.model.splash.SplashModel;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.DefaultPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;

import java.io.File;

public class SplashPresenter extends DefaultPresenter {

    public SplashPresenter(IDefaultResultView defaultResultView) {
        super(defaultResultView);
        super.model = new SplashModel();
    }

    @Override
    public void start() {
        super.start();

        // null is sent as the request parameters. The progress listener adds onLoading to the
        // usual success, empty, no-data, error and finish callbacks.
        model.load(null, new IBaseModel.ModelProgressListener<File>() {
            @Override
            public void onLoading(long total, long current, boolean isDownLoading) {
               // The sizes and the downloading flag are passed through unchanged.
               defaultView.onLoading(total,current,isDownLoading);
            }

            @Override
            public void onSuccess(File file) {
                // The loaded File goes to the view as the success result.
                defaultView.successView(file);
            }

            @Override
            public void onEmpty() {
                defaultView.emptyView();
            }

            @Override
            public void onNotData() {
                defaultView.noDataView();
            }

            @Override
            public void onError(Throwable throwable) {
                defaultView.errorView(throwable);
            }

            @Override
            public void onFinish() {
                defaultView.finishView();
            }
        });
    }
}
