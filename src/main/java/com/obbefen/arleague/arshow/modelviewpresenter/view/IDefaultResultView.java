package com.obbefen.arleague.arshow.modelviewpresenter.view;

import com.obbefen.arleague.arshow.modelviewpresenter.presenter.DefaultPresenter;

/**
 * 默认Result view
 */
public interface IDefaultResultView<Result,P extends DefaultPresenter> extends IResultView<P>,IResultView.IProgressView<Result>,IResultView.IBaseView<Result>{
}
