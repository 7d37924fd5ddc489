/*
 * Starts a resource load through ResourceManagerModel with no parameters. The listener it passes
 * overrides each of the five callbacks with an empty body, so nothing from this request reaches
 * the view.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.presenter.resource;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.model.IBaseModel;
import com.obbefen.arleague.arshow.modelviewpresenter.model.resouce.ResourceManagerModel;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.DefaultPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IDefaultResultView;

public class ResourceManagerPresenter extends DefaultPresenter<IDefaultResultView,ParamInfo> {

    /**
     * Hides the inherited model field by name; the constructor assigns this same instance to
     * super.model, so both names refer to one object.
     */
    private ResourceManagerModel model = new ResourceManagerModel();

    public ResourceManagerPresenter(IDefaultResultView defaultResultView) {
        super(defaultResultView);
        super.model = model;
    }

    @Override
    public void start() {
        super.start();
        // Uses the raw ModelListener type, so onSuccess receives an untyped Object.
        model.load(null, new IBaseModel.ModelListener() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onNotData() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
